package com.bramenia.eprendre.base.utils

/**
 * An entry of a source's category menu; the app reads none of its members.
 */
class CategoryMenu
