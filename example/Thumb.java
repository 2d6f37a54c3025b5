/*
 * Command-line demo that opens the image at args[0], prints its size and page count, then prints
 * whether a thumbnail of it fits into args[1] within args[2] by args[3].
 */
import com.meldezo.jni.images.*;

public class Thumb
{
    public static void main(String[] args)
    {
        ImageFactory factory = new ImageFactory(args[0]);
        Rect size = factory.getSize();
        System.out.println("size: " + size.getWidth() + "x" + size.getHeight() + ", pages: " + factory.getPageCount());
        System.out.println("thumb: " + ImageHelper.thumb(args[0], args[1], Integer.parseInt(args[2]), Integer.parseInt(args[3])));
    }
}
