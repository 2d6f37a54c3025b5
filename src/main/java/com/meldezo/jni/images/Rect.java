/*
 * Immutable width and height pair, returned by ImageFactory.getSize with an image's pixel
 * dimensions.
 */
package com.meldezo.jni.images;

public class Rect
{
    private final int width;
    private final int height;

    public Rect(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }
}
