/* Stand-in for the native library aioscontrol: filled in by its own issue. */
