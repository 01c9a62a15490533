package com.bramenia.eprendre.base.utils

/**
 * An item of BookDetail's play list; the app reads none of its members.
 */
class Episode
