package com.norladex.toBuyStore;

import androidx.core.content.FileProvider;

/**
 * Uses androidx.core.content.FileProvider.
 * */
public class GenericFileProvider extends FileProvider {
}
