/*
 * Tests ImageFactory and ImageHelper on a 200x150 ARGB image that ImageIO writes into a per-test
 * temporary folder. Outputs are read back through ImageIO to check their format, their size and
 * where a marker pixel ends up.
 */
package com.meldezo.jni.images;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.*;
import javax.imageio.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class ImageFactoryTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Expected output sizes in every test come from these 200x150 dimensions.
	 */
	private final BufferedImage image = new BufferedImage(200, 150, BufferedImage.TYPE_INT_ARGB);

	private File file(String name)
	{
		return new File(tmp.getRoot(), name);
	}

	private String png() throws Exception
	{
		// Opaque white marker in the top-left corner, where all other pixels stay transparent, so
		// the rotation test can find where it lands.
		image.setRGB(0, 0, -1);
		ImageIO.write(image, "png", file("src.png"));
		return file("src.png").getPath();
	}

	private String format(File file) throws Exception
	{
		// Identifies the format from the file's content rather than its name.
		return ImageIO.getImageReaders(ImageIO.createImageInputStream(file)).next().getFormatName().toLowerCase();
	}

	@Test
	public void getSizeReadsWidthAndHeight() throws Exception
	{
		Rect rect = new ImageFactory(png()).getSize();
		assertEquals(200, rect.getWidth());
		assertEquals(150, rect.getHeight());
	}

	@Test
	public void getPageCountCountsTiffPages() throws Exception
	{
		ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
		writer.setOutput(ImageIO.createImageOutputStream(file("pages.tif")));
		writer.prepareWriteSequence(null);
		for (int page = 0; page < 3; page++)
		{
			writer.writeToSequence(new IIOImage(image, null, null), null);
		}
		writer.endWriteSequence();
		assertEquals(3, new ImageFactory(file("pages.tif").getPath()).getPageCount());
		assertEquals(1, new ImageFactory(png()).getPageCount());
	}

	@Test
	public void getMineTypesListsEachWritableTypeOnce() throws Exception
	{
		List<String> types = Arrays.asList(new ImageFactory(png()).getMineTypes());
		for (MineType type : MineType.values())
		{
			assertTrue(types.contains(type.value));
		}
		// A set drops duplicates, so equal sizes show that no type repeats.
		assertEquals(types.size(), new HashSet<>(types).size());
	}

	@Test
	public void convertWritesEachMineType() throws Exception
	{
		ImageFactory factory = new ImageFactory(png());
		for (MineType type : MineType.values())
		{
			assertTrue(factory.convert(file("c").getPath(), type));
			// Passes when the detected lowercase format name appears within the type's value; file
			// c is overwritten on each pass.
			assertTrue(type.value.contains(format(file("c"))));
			assertEquals(150, ImageIO.read(file("c")).getHeight());
		}
	}

	@Test
	public void splitCutsTilesWithSmallerEdges() throws Exception
	{
		assertTrue(new ImageFactory(png()).split(file("tiles").getPath(), 64, 64));
		// 200 by 64 gives columns of 64, 64, 64 and 8, and 150 gives rows of 64, 64 and 22, so
		// there are 4 x 3 = 12 tiles.
		assertEquals(12, file("tiles").list().length);
		// The bottom-right tile holds both remainders, 8 by 22.
		BufferedImage corner = ImageIO.read(file("tiles/2_3.png"));
		assertEquals(8, corner.getWidth());
		assertEquals(22, corner.getHeight());
	}

	@Test
	public void routeMovesTopLeftPixelForEachDegree() throws Exception
	{
		// The x, y pair at twice each degree's value is where the marker must land; a 90 degree
		// clockwise turn of 200x150 gives 150x200 with the marker at (149, 0).
		int[] expected = { 0, 0, 149, 0, 199, 149, 0, 199, 199, 0, 0, 0, 0, 149, 149, 199 };
		String src = png();
		for (Degree degree : Degree.values())
		{
			assertTrue(new ImageFactory(src).route(file("r").getPath(), degree));
			assertEquals(-1, ImageIO.read(file("r")).getRGB(expected[2 * degree.value], expected[2 * degree.value + 1]));
		}
		// Without a destination, the source is rewritten in place, stays PNG and becomes 150 wide.
		assertTrue(ImageHelper.route(Degree.Clockwise90, src));
		assertEquals("png", format(new File(src)));
		assertEquals(150, ImageIO.read(new File(src)).getWidth());
	}

	@Test
	public void thumbKeepsProportionsAndMakesParentFolders() throws Exception
	{
		assertTrue(ImageHelper.thumb(new File(png()), file("a/b/t.png"), 100, 100));
		// A 100x100 box halves 200x150 to 100x75, and the missing a/b folders are created.
		assertEquals(75, ImageIO.read(file("a/b/t.png")).getHeight());
	}

	@Test
	public void jobsFailOnMissingSourceOrZeroSize() throws Exception
	{
		String missing = file("missing.png").getPath(), dst = file("out.png").getPath();
		ImageFactory factory = new ImageFactory(missing);
		// A missing source gives a null size, zero pages and false from each job instead of
		// throwing.
		assertNull(factory.getSize());
		assertEquals(0, factory.getPageCount());
		assertFalse(factory.convert(dst, MineType.PNG));
		assertFalse(factory.route(dst, Degree.Clockwise90));
		assertFalse(factory.thumb(dst, 10, 10));
		for (String src : new String[] { missing, png() })
		{
			assertFalse(ImageHelper.thumb(src, dst, 0, 0));
			assertFalse(ImageHelper.thumb(new File(src), new File(dst), 0, 0));
		}
		assertFalse(new File(dst).exists());
		assertFalse(new ImageFactory(png()).split(file("tiles").getPath(), 0, 64));
	}
}
