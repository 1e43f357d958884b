/*
 * Subclass of FileProvider that adds nothing to it.
 */
package com.application.manager.utils;

import androidx.core.content.FileProvider;

public final class GenericFileProvider extends FileProvider {
}
