package com.callalin.core.requestpostman.constants;

/**
 * The type Nx toy crypto type.
 */
public enum NXToyCryptoType {
    NONE, AES
}
