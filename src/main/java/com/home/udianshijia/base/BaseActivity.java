package com.home.udianshijia.base;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Base of the app's activity: hosts the Fragmentation fragment stack.
 */
public abstract class BaseActivity extends SupportActivity {
}
