/*
 * Maps each image format to its MIME type string, which toString returns and ImageFactory.convert
 * sends.
 */
package com.meldezo.jni.images;

public enum MineType
{
    BMP("image/bmp"),
    JPEG("image/jpeg"),
    GIF("image/gif"),
    TIFF("image/tiff"),
    PNG("image/png"),
    ;

    public final String value;
    MineType(String v)
    {
        value = v;
    }

    @Override
    public String toString() {
        return value;
    }
}
