/*
 * Wraps a native image library around one source file path: each public method hands the stored
 * path, plus the int or string value of any enum argument, to a private native overload of the
 * same name and returns its result unchanged.
 */
package com.meldezo.jni.images;

public class ImageFactory
{

    private String srcfile;

    static
    {
        // Runs once when the class is initialised, so a missing library makes the first use of the
        // class throw UnsatisfiedLinkError.
        System.loadLibrary("ImageLibJni");
    }

    public ImageFactory(String _srcfile)
    {
        srcfile = _srcfile;
    }

    public int getPageCount()
    {
        return getPageCount(srcfile);
    }

    public boolean convert(String dstfile, MineType mineType)
    {
        // The native side receives the MIME string, such as "image/png" for PNG, not the enum.
        return convert(srcfile, dstfile, mineType.value);
    }

    private native boolean convert(String srcfile, String dstfile, String mineType);

    private native int getPageCount(String srcfile);

    public native String[] getMineTypes();

    public boolean split(String savepath, int w, int h)
    {
        return split(srcfile, savepath, w, h);
    }

    private native boolean split(String srcfile, String savepath, int w, int h);

    public Rect getSize()
    {
        return getSize(srcfile);
    }

    private native Rect getSize(String srcfile);

    public boolean route(String dstfile, Degree degree)
    {
        return route(srcfile, dstfile, degree.value);
    }

    private native boolean route(String srcfile, String dstfile, int degree);

    public boolean thumb(String dstfile, int width, int height)
    {
        return thumb(srcfile, dstfile, width, height);
    }

    private native boolean thumb(String srcfile, String dstfile, int width, int height);
}
