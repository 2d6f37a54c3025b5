/*
 * Adds file housekeeping around ImageFactory. Each thumb overload deletes any existing target,
 * creates missing parent folders and reads the source size. It then shrinks one side of the
 * requested box to keep the source's aspect ratio before making the thumbnail. route writes a
 * rotated copy beside the source and then swaps it in for the source.
 */
package com.meldezo.jni.images;

import java.io.File;

public class ImageHelper
{

	public static boolean thumb(File srcFile, File dstFile, int thw, int thh)
	{
		try
		{
			// 目标文件已存在
			if (dstFile.exists())
			{
				dstFile.delete();
			}

			// 父目录不存在
			if (dstFile.getParentFile() != null && !dstFile.getParentFile().exists())
			{
				// 新建父目录
				dstFile.getParentFile().mkdirs();
			}

			ImageFactory iFactory = new ImageFactory(srcFile.getAbsolutePath());

			Rect rect = iFactory.getSize();

			int width = rect.getWidth();
			int height = rect.getHeight();

			// 横图：按宽度等比计算高度
			if (width > height)
			{
				// Integer division truncates, so a 1600x1200 source in a 200x200 box gives thh =
				// 200*1200/1600 = 150. A square source keeps both requested values.
				thh = thw * height / width;
			}

			// 竖图：按高度等比计算宽度
			if (height > width)
			{
				thw = thh * width / height;
			}

			return iFactory.thumb(dstFile.getAbsolutePath(), thw, thh);

		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Follows the same steps as the File overload, but passes both paths exactly as given rather
	 * than made absolute.
	 */
	public static boolean thumb(String srcFile, String dstFile, int thw, int thh)
	{
		try
		{
			File dFile = new File(dstFile);
			// 目标文件已存在
			if (dFile.exists())
			{
				dFile.delete();
			}

			// 父目录不存在
			if (dFile.getParentFile() != null && !dFile.getParentFile().exists())
			{
				// 新建父目录
				dFile.getParentFile().mkdirs();
			}

			ImageFactory iFactory = new ImageFactory(srcFile);

			Rect rect = iFactory.getSize();

			int width = rect.getWidth();
			int height = rect.getHeight();

			// 横图：按宽度等比计算高度
			if (width > height)
			{
				thh = thw * height / width;
			}

			// 竖图：按高度等比计算宽度
			if (height > width)
			{
				thw = thh * width / height;
			}

			return iFactory.thumb(dstFile, thw, thh);

		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 图片旋转
	 */
	public static boolean route(Degree degree, String file)
	{
		try
		{
			File srcFile = new File(file);

			// 源文件不存在、是目录时返回
			if (!srcFile.exists() || srcFile.isDirectory())
			{
				return false;
			}

			// The rotated output is written next to the source, so a.jpg becomes a.jpg.route.jpg
			// until the rename.
			File destFile = new File(file + ".route.jpg");

			// 目标文件已存在
			if (destFile.exists() && destFile.isFile())
			{
				destFile.delete();
			}

			ImageFactory iFactory = new ImageFactory(file);

			if (!iFactory.route(destFile.getAbsolutePath(), degree))
			{
				return false;
			}
			else
			{
				System.out.println("旋转成功!");
			}

			// 删除源文件并重命名新生成的图片
			if (srcFile.delete())
			{

				System.out.println("更名成功!");

				return destFile.renameTo(srcFile);
			}

		}
		catch (Exception e)
		{

			return false;
		}

		// Reached when the source could not be deleted, leaving the rotated copy at its .route.jpg
		// path.
		return false;
	}
}
