package com.bramenia.eprendre.base.utils

/**
 * An item of a Category list; the app reads none of its members.
 */
class Book
