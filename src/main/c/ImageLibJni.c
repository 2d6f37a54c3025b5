#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <sys/stat.h>
#include <FreeImage.h>

#define JNI(type, name) JNIEXPORT type JNICALL Java_com_meldezo_jni_images_ImageFactory_##name

static FIBITMAP *load(JNIEnv *env, jstring src, FREE_IMAGE_FORMAT *fif)
{
	const char *path = (*env)->GetStringUTFChars(env, src, NULL);
	FIBITMAP *dib = FreeImage_Load(*fif = FreeImage_GetFileType(path, 0), path, 0);
	(*env)->ReleaseStringUTFChars(env, src, path);
	return dib;
}

/* Saves dib, down to 24 bits and then a palette until the format takes it; frees it. */
static jboolean save(JNIEnv *env, FIBITMAP *dib, FREE_IMAGE_FORMAT fif, jstring dst)
{
	const char *path = (*env)->GetStringUTFChars(env, dst, NULL);
	for (int step = 0; dib && !FreeImage_Save(fif, dib, path, 0); step++)
	{
		FIBITMAP *next = step == 0 ? FreeImage_ConvertTo24Bits(dib) : step == 1 ? FreeImage_ColorQuantize(dib, FIQ_WUQUANT) : NULL;
		FreeImage_Unload(dib);
		dib = next;
	}
	(*env)->ReleaseStringUTFChars(env, dst, path);
	jboolean ok = dib != NULL;
	FreeImage_Unload(dib);
	return ok;
}

JNI(jboolean, convert)(JNIEnv *env, jobject self, jstring src, jstring dst, jstring mineType)
{
	const char *mime = (*env)->GetStringUTFChars(env, mineType, NULL);
	FREE_IMAGE_FORMAT fif = FreeImage_GetFIFFromMime(mime), srcFif;
	(*env)->ReleaseStringUTFChars(env, mineType, mime);
	return FreeImage_FIFSupportsWriting(fif) && save(env, load(env, src, &srcFif), fif, dst);
}

JNI(jint, getPageCount)(JNIEnv *env, jobject self, jstring src)
{
	const char *path = (*env)->GetStringUTFChars(env, src, NULL);
	FIMULTIBITMAP *multi = FreeImage_OpenMultiBitmap(FreeImage_GetFileType(path, 0), path, FALSE, TRUE, FALSE, 0);
	(*env)->ReleaseStringUTFChars(env, src, path);
	int count = FreeImage_GetPageCount(multi);
	FreeImage_CloseMultiBitmap(multi, 0);
	return count;
}

JNI(jobjectArray, getMineTypes)(JNIEnv *env, jobject self)
{
	const char *types[FreeImage_GetFIFCount()];
	int n = 0;
	for (int fif = 0; fif < FreeImage_GetFIFCount(); fif++)
	{
		if (FreeImage_FIFSupportsWriting(fif) && FreeImage_GetFIFFromMime(FreeImage_GetFIFMimeType(fif)) == fif)
		{
			types[n++] = FreeImage_GetFIFMimeType(fif);
		}
	}
	jobjectArray array = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/String"), NULL);
	for (int i = 0; i < n; i++)
	{
		(*env)->SetObjectArrayElement(env, array, i, (*env)->NewStringUTF(env, types[i]));
	}
	return array;
}

JNI(jboolean, split)(JNIEnv *env, jobject self, jstring src, jstring savepath, jint w, jint h)
{
	FREE_IMAGE_FORMAT fif;
	FIBITMAP *dib = load(env, src, &fif);
	int width = FreeImage_GetWidth(dib), height = FreeImage_GetHeight(dib);
	const char *dir = (*env)->GetStringUTFChars(env, savepath, NULL), *ext = FreeImage_GetFIFExtensionList(fif);
	char file[4096];
	jboolean ok = dib && w > 0 && h > 0;
	if (ok)
	{
		mkdir(dir, 0777);
	}
	for (int top = 0; ok && top < height; top += h)
	{
		for (int left = 0; left < width; left += w)
		{
			snprintf(file, sizeof file, "%s/%d_%d.%.*s", dir, top / h, left / w, (int) strcspn(ext, ","), ext);
			jstring tile = (*env)->NewStringUTF(env, file);
			ok = save(env, FreeImage_Copy(dib, left, top, left + w < width ? left + w : width, top + h < height ? top + h : height), fif, tile) && ok;
			(*env)->DeleteLocalRef(env, tile);
		}
	}
	(*env)->ReleaseStringUTFChars(env, savepath, dir);
	FreeImage_Unload(dib);
	return ok;
}

JNI(jobject, getSize)(JNIEnv *env, jobject self, jstring src)
{
	FREE_IMAGE_FORMAT fif;
	FIBITMAP *dib = load(env, src, &fif);
	jclass rect = (*env)->FindClass(env, "com/meldezo/jni/images/Rect");
	jobject size = dib ? (*env)->NewObject(env, rect, (*env)->GetMethodID(env, rect, "<init>", "(II)V"),
			FreeImage_GetWidth(dib), FreeImage_GetHeight(dib)) : NULL;
	FreeImage_Unload(dib);
	return size;
}

/* Degree.value: a turn, counter-clockwise in degrees, then a left-right (4) or top-bottom (5 to 7) flip. */
JNI(jboolean, route)(JNIEnv *env, jobject self, jstring src, jstring dst, jint degree)
{
	static const int angles[] = { 0, -90, 180, 90, 0, 90, 0, -90 };
	FREE_IMAGE_FORMAT fif;
	FIBITMAP *dib = load(env, src, &fif), *turned = FreeImage_Rotate(dib, angles[degree], NULL);
	FreeImage_Unload(dib);
	if (degree == 4)
	{
		FreeImage_FlipHorizontal(turned);
	}
	if (degree >= 5)
	{
		FreeImage_FlipVertical(turned);
	}
	return save(env, turned, fif, dst);
}

JNI(jboolean, thumb)(JNIEnv *env, jobject self, jstring src, jstring dst, jint width, jint height)
{
	FREE_IMAGE_FORMAT fif;
	FIBITMAP *dib = load(env, src, &fif), *scaled = FreeImage_Rescale(dib, width, height, FILTER_BILINEAR);
	FreeImage_Unload(dib);
	return save(env, scaled, fif, dst);
}
