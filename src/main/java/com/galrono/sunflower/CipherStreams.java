/*
 * Holds one static entry point that takes a stream and a key and ends every call by throwing
 * InvalidKeyException, so callers must always handle that checked exception.
 */
package com.galrono.sunflower;

import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

/**
 * STAND-IN, NOT A DECODER: the entry point for assets named "*.e". It decodes nothing and hides
 * nothing; this project ships only plain assets, so every call is refused with an
 * InvalidKeyException. The other exceptions are declared because the callers (FilterUtils,
 * MultiTextureFilter) catch them.
 */
public class CipherStreams {

    /**
     * Neither argument is read or closed, so a null stream or key changes nothing about the
     * outcome.
     */
    public static InputStream decryptStream(InputStream stream, String key)
            throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        throw new InvalidKeyException("encrypted assets are not supported");
    }
}
