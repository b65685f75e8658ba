/*
 * Stand-in for the W10 video libraries that com.ralmerex.client loads (gx_video, openal,
 * mjpeg_video, socket): the natives that client calls, all in libgx_video. The camera stream is
 * the picture camera.jpg in the device folder named by GX_DEVICE_DIR, sent as a frame 25 times a
 * second. Photos are one frame; recordings are the frames one after another (motion JPEG).
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int streaming = 0;
static int snapshot = 0;
static char image_path[4096];
static char avi_path[4096];
static FILE *avi = NULL;

static void set_path(JNIEnv *env, jstring value, char *path)
{
	const char *text = (*env)->GetStringUTFChars(env, value, NULL);
	pthread_mutex_lock(&lock);
	snprintf(path, 4096, "%s", text);
	pthread_mutex_unlock(&lock);
	(*env)->ReleaseStringUTFChars(env, value, text);
}

static void close_avi(void)
{
	pthread_mutex_lock(&lock);
	if (avi != NULL)
		fclose(avi);
	avi = NULL;
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_ralmerex_client_Open(JNIEnv *env, jclass cls)
{
	streaming = 0;
}

JNIEXPORT void JNICALL Java_com_ralmerex_client_Close(JNIEnv *env, jclass cls)
{
	streaming = 0;
	close_avi();
}

JNIEXPORT void JNICALL Java_com_ralmerex_client_HttpStart(JNIEnv *env, jclass cls)
{
	struct stat st;
	const char *dir = getenv("GX_DEVICE_DIR");
	if (dir == NULL || stat(dir, &st) != 0 || !S_ISDIR(st.st_mode)) {
		(*env)->ThrowNew(env, (*env)->FindClass(env, "java/io/IOException"), "camera stream unreachable");
		return;
	}
	streaming = 1;
}

JNIEXPORT void JNICALL Java_com_ralmerex_client_HttpStop(JNIEnv *env, jclass cls)
{
	streaming = 0;
}

/* The next frame, 40 ms after the last one; null while the stream is closed or the camera has no picture. */
JNIEXPORT jbyteArray JNICALL Java_com_ralmerex_client_GetImage(JNIEnv *env, jclass cls)
{
	char path[4096];
	const char *dir = getenv("GX_DEVICE_DIR");
	FILE *f;
	long size;
	char *bytes;
	jbyteArray frame = NULL;
	usleep(40000);
	if (!streaming || dir == NULL)
		return NULL;
	snprintf(path, sizeof path, "%s/camera.jpg", dir);
	if ((f = fopen(path, "rb")) == NULL)
		return NULL;
	fseek(f, 0, SEEK_END);
	size = ftell(f);
	rewind(f);
	bytes = malloc(size > 0 ? size : 1);
	if (size > 0 && fread(bytes, 1, size, f) == (size_t) size) {
		frame = (*env)->NewByteArray(env, size);
		(*env)->SetByteArrayRegion(env, frame, 0, size, (jbyte *) bytes);
	}
	free(bytes);
	fclose(f);
	return frame;
}

JNIEXPORT void JNICALL Java_com_ralmerex_client_SetImaFileName(JNIEnv *env, jclass cls, jstring path)
{
	set_path(env, path, image_path);
}

JNIEXPORT void JNICALL Java_com_ralmerex_client_Snapshot(JNIEnv *env, jclass cls)
{
	snapshot = 1;
}

/* Writes the frame to the file SetImaFileName named, once for each Snapshot. */
JNIEXPORT void JNICALL Java_com_ralmerex_client_doSnapshot(JNIEnv *env, jclass cls, jbyteArray buf, jint len)
{
	FILE *f;
	jbyte *bytes;
	pthread_mutex_lock(&lock);
	if (snapshot && (f = fopen(image_path, "wb")) != NULL) {
		bytes = (*env)->GetByteArrayElements(env, buf, NULL);
		fwrite(bytes, 1, len, f);
		(*env)->ReleaseByteArrayElements(env, buf, bytes, JNI_ABORT);
		fclose(f);
		snapshot = 0;
	}
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_ralmerex_client_SetAviFileName(JNIEnv *env, jclass cls, jstring path)
{
	set_path(env, path, avi_path);
}

JNIEXPORT void JNICALL Java_com_ralmerex_client_on(JNIEnv *env, jclass cls)
{
	close_avi();
	pthread_mutex_lock(&lock);
	avi = fopen(avi_path, "wb");
	pthread_mutex_unlock(&lock);
}

/* Appends the frame to the recording that on opened. */
JNIEXPORT void JNICALL Java_com_ralmerex_client_Run(JNIEnv *env, jclass cls, jbyteArray buf, jint len)
{
	jbyte *bytes;
	pthread_mutex_lock(&lock);
	if (avi != NULL) {
		bytes = (*env)->GetByteArrayElements(env, buf, NULL);
		fwrite(bytes, 1, len, avi);
		(*env)->ReleaseByteArrayElements(env, buf, bytes, JNI_ABORT);
	}
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_ralmerex_client_Stop(JNIEnv *env, jclass cls)
{
	pthread_mutex_lock(&lock);
	if (avi != NULL)
		fflush(avi);
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_ralmerex_client_off(JNIEnv *env, jclass cls)
{
	close_avi();
}
