/*
 * Stand-in for the drone camera's native SDK (libgx_device), whose calls gxSelectUFOActivity
 * declares. The device is a folder named by the environment variable GX_DEVICE_DIR: ssid, psk
 * and mac (text), records/ (the recordings on its card), camera.jpg (the camera picture, used as
 * every frame, photo and recording) and serial (every control packet sendSerial receives,
 * appended). Without the folder the device is unreachable.
 */
#include <jni.h>
#include <dirent.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>

#define MAX_USERS 16

static int users[MAX_USERS];
static int last_user = 0;
static int orientation = 0;
static int shot_on = 0;
static char shot_path[4096];
static char record_path[4096];

/* Path of a file in the device folder, or NULL when the device is unreachable. */
static const char *device_file(const char *name, char *path)
{
	struct stat st;
	const char *dir = getenv("GX_DEVICE_DIR");
	if (dir == NULL || stat(dir, &st) != 0 || !S_ISDIR(st.st_mode))
		return NULL;
	snprintf(path, 4096, "%s/%s", dir, name);
	return path;
}

static int logged_in(jint user)
{
	int i;
	for (i = 0; user != 0 && i < MAX_USERS; i++)
		if (users[i] == user)
			return 1;
	return 0;
}

static int copy_file(const char *src, const char *dst)
{
	char buf[8192];
	size_t n;
	FILE *in, *out;
	if (src == NULL || (in = fopen(src, "rb")) == NULL)
		return 0;
	if ((out = fopen(dst, "wb")) == NULL) {
		fclose(in);
		return 0;
	}
	while ((n = fread(buf, 1, sizeof buf, in)) > 0)
		fwrite(buf, 1, n, out);
	fclose(in);
	return fclose(out) == 0;
}

static int copy_camera(JNIEnv *env, jstring dst)
{
	char path[4096];
	const char *to = (*env)->GetStringUTFChars(env, dst, NULL);
	int ok = copy_file(device_file("camera.jpg", path), to);
	(*env)->ReleaseStringUTFChars(env, dst, to);
	return ok;
}

static jstring read_text(JNIEnv *env, jint user, const char *name)
{
	char path[4096], text[256];
	FILE *f;
	size_t n;
	if (!logged_in(user) || device_file(name, path) == NULL || (f = fopen(path, "r")) == NULL)
		return NULL;
	n = fread(text, 1, sizeof text - 1, f);
	fclose(f);
	while (n > 0 && (text[n - 1] == '\n' || text[n - 1] == '\r'))
		n--;
	text[n] = 0;
	return (*env)->NewStringUTF(env, text);
}

static jboolean write_text(JNIEnv *env, jint user, const char *name, jstring value)
{
	char path[4096];
	const char *text;
	FILE *f;
	if (!logged_in(user) || device_file(name, path) == NULL || (f = fopen(path, "w")) == NULL)
		return JNI_FALSE;
	text = (*env)->GetStringUTFChars(env, value, NULL);
	fputs(text, f);
	(*env)->ReleaseStringUTFChars(env, value, text);
	return fclose(f) == 0;
}

/* The names in records/, sorted. */
static jobjectArray record_list(JNIEnv *env)
{
	char path[4096];
	struct dirent **names = NULL;
	int i, count = 0, kept = 0;
	jobjectArray list;
	if (device_file("records", path) != NULL)
		count = scandir(path, &names, NULL, alphasort);
	if (count < 0)
		count = 0;
	for (i = 0; i < count; i++)
		if (names[i]->d_name[0] != '.')
			names[kept++] = names[i];
		else
			free(names[i]);
	list = (*env)->NewObjectArray(env, kept, (*env)->FindClass(env, "java/lang/String"), NULL);
	for (i = 0; i < kept; i++) {
		(*env)->SetObjectArrayElement(env, list, i, (*env)->NewStringUTF(env, names[i]->d_name));
		free(names[i]);
	}
	free(names);
	return list;
}

static jboolean record_exists(const char *name)
{
	char file[4096], path[4096];
	struct stat st;
	snprintf(file, sizeof file, "records/%s", name);
	return device_file(file, path) != NULL && strchr(name, '/') == NULL && stat(path, &st) == 0;
}

JNIEXPORT jint JNICALL Java_com_milerix_gxSelectUFOActivity_apiInit(JNIEnv *env, jclass cls, jint type)
{
	char path[4096];
	return device_file(".", path) != NULL;
}

JNIEXPORT void JNICALL Java_com_milerix_gxSelectUFOActivity_apiCleanup(JNIEnv *env, jclass cls)
{
	memset(users, 0, sizeof users);
}

JNIEXPORT jint JNICALL Java_com_milerix_gxSelectUFOActivity_login(JNIEnv *env, jclass cls,
		jstring ip, jint port, jstring user, jstring password)
{
	char path[4096];
	int i;
	if (device_file(".", path) == NULL)
		return 0;
	for (i = 0; i < MAX_USERS && users[i] != 0; i++)
		;
	if (i == MAX_USERS)
		return 0;
	users[i] = ++last_user;
	return users[i];
}

JNIEXPORT void JNICALL Java_com_milerix_gxSelectUFOActivity_logout(JNIEnv *env, jclass cls, jint user)
{
	int i;
	for (i = 0; user != 0 && i < MAX_USERS; i++)
		if (users[i] == user)
			users[i] = 0;
}

/* The stand-in device keeps no clock of its own. */
JNIEXPORT void JNICALL Java_com_milerix_gxSelectUFOActivity_setTime(JNIEnv *env, jclass cls, jint user)
{
}

JNIEXPORT jstring JNICALL Java_com_milerix_gxSelectUFOActivity_getWifiSSID(JNIEnv *env, jclass cls, jint user)
{
	return read_text(env, user, "ssid");
}

JNIEXPORT jboolean JNICALL Java_com_milerix_gxSelectUFOActivity_setWifiSSID(JNIEnv *env, jclass cls,
		jint user, jstring ssid)
{
	return write_text(env, user, "ssid", ssid);
}

JNIEXPORT jstring JNICALL Java_com_milerix_gxSelectUFOActivity_getWifiPSK(JNIEnv *env, jclass cls, jint user)
{
	return read_text(env, user, "psk");
}

JNIEXPORT jboolean JNICALL Java_com_milerix_gxSelectUFOActivity_setWifiPSK(JNIEnv *env, jclass cls,
		jint user, jstring psk)
{
	return write_text(env, user, "psk", psk);
}

JNIEXPORT jstring JNICALL Java_com_milerix_gxSelectUFOActivity_getMACAddress(JNIEnv *env, jclass cls, jint user)
{
	return read_text(env, user, "mac");
}

/* The stand-in radio has no channels to choose from. */
JNIEXPORT void JNICALL Java_com_milerix_gxSelectUFOActivity_setChannel(JNIEnv *env, jclass cls,
		jint user, jint channel)
{
}

JNIEXPORT jobjectArray JNICALL Java_com_milerix_gxSelectUFOActivity_getSdRecordList(JNIEnv *env, jclass cls,
		jint user)
{
	return logged_in(user) ? record_list(env) : (*env)->NewObjectArray(env, 0,
			(*env)->FindClass(env, "java/lang/String"), NULL);
}

JNIEXPORT jobjectArray JNICALL Java_com_milerix_gxSelectUFOActivity_getRecordListANYKA(JNIEnv *env, jclass cls)
{
	return record_list(env);
}

JNIEXPORT jint JNICALL Java_com_milerix_gxSelectUFOActivity_getVideoOrientation(JNIEnv *env, jclass cls,
		jint user)
{
	return orientation;
}

JNIEXPORT void JNICALL Java_com_milerix_gxSelectUFOActivity_reversalVideoCasually(JNIEnv *env, jclass cls,
		jint user)
{
	if (logged_in(user))
		orientation = !orientation;
}

/* The stand-in has no lamps. */
JNIEXPORT void JNICALL Java_com_milerix_gxSelectUFOActivity_startCameraLed(JNIEnv *env, jclass cls, jint user)
{
}

JNIEXPORT void JNICALL Java_com_milerix_gxSelectUFOActivity_startVideoLed(JNIEnv *env, jclass cls, jint user)
{
}

JNIEXPORT void JNICALL Java_com_milerix_gxSelectUFOActivity_stopVideoLed(JNIEnv *env, jclass cls, jint user)
{
}

JNIEXPORT void JNICALL Java_com_milerix_gxSelectUFOActivity_sendSerial(JNIEnv *env, jclass cls,
		jbyteArray data, jint length)
{
	char path[4096];
	FILE *f;
	jbyte *bytes;
	if (device_file("serial", path) == NULL || (f = fopen(path, "ab")) == NULL)
		return;
	bytes = (*env)->GetByteArrayElements(env, data, NULL);
	fwrite(bytes, 1, length, f);
	(*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
	fclose(f);
}

JNIEXPORT void JNICALL Java_com_milerix_gxSelectUFOActivity_startLocalRecord(JNIEnv *env, jclass cls,
		jstring path)
{
	const char *to = (*env)->GetStringUTFChars(env, path, NULL);
	snprintf(record_path, sizeof record_path, "%s", to);
	(*env)->ReleaseStringUTFChars(env, path, to);
}

/* Writes the camera picture to the file startLocalRecord named; 1 when it was written. */
JNIEXPORT jint JNICALL Java_com_milerix_gxSelectUFOActivity_stopLocalRecord(JNIEnv *env, jclass cls)
{
	char path[4096];
	int ok = record_path[0] != 0 && copy_file(device_file("camera.jpg", path), record_path);
	record_path[0] = 0;
	return ok;
}

JNIEXPORT jboolean JNICALL Java_com_milerix_gxSelectUFOActivity_reversalH264ToAvi(JNIEnv *env, jclass cls,
		jstring src, jstring dst)
{
	const char *from = (*env)->GetStringUTFChars(env, src, NULL);
	const char *to = (*env)->GetStringUTFChars(env, dst, NULL);
	int ok = copy_file(from, to);
	(*env)->ReleaseStringUTFChars(env, src, from);
	(*env)->ReleaseStringUTFChars(env, dst, to);
	return ok;
}

JNIEXPORT jboolean JNICALL Java_com_milerix_gxSelectUFOActivity_getShotOn(JNIEnv *env, jclass cls)
{
	return shot_on;
}

JNIEXPORT void JNICALL Java_com_milerix_gxSelectUFOActivity_setShotPath(JNIEnv *env, jclass cls, jstring path)
{
	const char *to = (*env)->GetStringUTFChars(env, path, NULL);
	snprintf(shot_path, sizeof shot_path, "%s", to);
	(*env)->ReleaseStringUTFChars(env, path, to);
}

/* The shot is the current camera picture; it is pending only until it is written. */
JNIEXPORT void JNICALL Java_com_milerix_gxSelectUFOActivity_setShotOn(JNIEnv *env, jclass cls)
{
	char path[4096];
	shot_on = 1;
	copy_file(device_file("camera.jpg", path), shot_path);
	shot_on = 0;
}

JNIEXPORT jboolean JNICALL Java_com_milerix_gxSelectUFOActivity_startRemotePlayBack(JNIEnv *env, jclass cls,
		jint user, jint index)
{
	jobjectArray list;
	if (!logged_in(user))
		return JNI_FALSE;
	list = record_list(env);
	return index >= 0 && index < (*env)->GetArrayLength(env, list);
}

JNIEXPORT jboolean JNICALL Java_com_milerix_gxSelectUFOActivity_startPlayBackANYKA(JNIEnv *env, jclass cls,
		jstring record)
{
	const char *name = (*env)->GetStringUTFChars(env, record, NULL);
	jboolean found = record_exists(name);
	(*env)->ReleaseStringUTFChars(env, record, name);
	return found;
}

JNIEXPORT jboolean JNICALL Java_com_milerix_gxSelectUFOActivity_startRealPlayANYKA(JNIEnv *env, jclass cls)
{
	char path[4096];
	return device_file("camera.jpg", path) != NULL;
}

JNIEXPORT void JNICALL Java_com_milerix_gxSelectUFOActivity_closeNetworkANYKA(JNIEnv *env, jclass cls)
{
}

JNIEXPORT jboolean JNICALL Java_com_milerix_gxSelectUFOActivity_takePhotoANYKA(JNIEnv *env, jclass cls,
		jstring path)
{
	return copy_camera(env, path);
}

/* Recording on the device's own card: the stand-in's card is records/, which it leaves as it is. */
JNIEXPORT void JNICALL Java_com_milerix_gxSelectUFOActivity_startRecordANYKA(JNIEnv *env, jclass cls)
{
}

JNIEXPORT void JNICALL Java_com_milerix_gxSelectUFOActivity_stopRecordANYKA(JNIEnv *env, jclass cls)
{
}

JNIEXPORT void JNICALL Java_com_milerix_gxSelectUFOActivity_startLocalRecordANYKA(JNIEnv *env, jclass cls,
		jstring path)
{
	Java_com_milerix_gxSelectUFOActivity_startLocalRecord(env, cls, path);
}

JNIEXPORT void JNICALL Java_com_milerix_gxSelectUFOActivity_stopLocalRecordANYKA(JNIEnv *env, jclass cls)
{
	Java_com_milerix_gxSelectUFOActivity_stopLocalRecord(env, cls);
}
