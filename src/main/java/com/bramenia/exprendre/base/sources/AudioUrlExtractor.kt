package com.bramenia.exprendre.base.sources

/**
 * What a UComic source offers for finding audio URLs; the app calls none of its members.
 */
interface AudioUrlExtractor
