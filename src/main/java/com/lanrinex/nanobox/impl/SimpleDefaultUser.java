package com.lanrinex.nanobox.impl;

import com.lanrinex.nanobox.NaNoUserAdapter;

/** Used when no user plugin is configured: supports nothing. */
public class SimpleDefaultUser extends NaNoUserAdapter {
}
