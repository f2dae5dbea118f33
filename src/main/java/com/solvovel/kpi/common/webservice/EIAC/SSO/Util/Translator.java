package com.solvovel.kpi.common.webservice.EIAC.SSO.Util;

/**
 * Encodes and decodes blocks of bytes from one byte[] buffer into another.
 */
public interface Translator
{
    int getEncodedBlockSize();

    int encode(
        final byte[] in,
        final int inOffset,
        final int length,
        final byte[] out,
        final int outOffset);

    int getDecodedBlockSize();

    int decode(
        final byte[] in,
        final int inOffset,
        final int length,
        final byte[] out,
        final int outOffset);
}
