/*
 * Stand-in for the native library libBLAuxParse behind com.norvidor.blauxparse.BLAuxParse: a thin
 * JNI shim that hands each native method to the static method of the same name in
 * libblauxparse.AuxFrames (stubs/libblauxparse), which holds the frame logic. Built by the pom with
 * gcc into target/native.
 */
#include <jni.h>

#define FRAMES "libblauxparse/AuxFrames"
#define FN(name) Java_com_norvidor_blauxparse_BLAuxParse_##name

static jmethodID find(JNIEnv *env, jclass *cls, const char *name, const char *sig)
{
	*cls = (*env)->FindClass(env, FRAMES);
	return *cls ? (*env)->GetStaticMethodID(env, *cls, name, sig) : NULL;
}

/* Calls the static method with the given result kind (Object or Int); 0 if it cannot be found. */
#define CALL(Kind, name, sig, ...) \
	jclass cls; \
	jmethodID m = find(env, &cls, name, sig); \
	return m ? (*env)->CallStatic##Kind##Method(env, cls, m, ##__VA_ARGS__) : 0

#define BYTES "[B"
#define LIST "Ljava/util/ArrayList;"
#define AUXINFO "Lcom/norvidor/blauxparse/AuxInfo;"
#define ACINFO "Lcom/norvidor/blauxparse/AcInfo;"

JNIEXPORT jint JNICALL FN(init)(JNIEnv *env, jobject self, jint mode)
{ CALL(Int, "init", "(I)I", mode); }

JNIEXPORT jobject JNICALL FN(controlAux)(JNIEnv *env, jobject self, jobject info)
{ CALL(Object, "controlAux", "(" AUXINFO ")" BYTES, info); }

JNIEXPORT jobject JNICALL FN(controlAuxBySub)(JNIEnv *env, jobject self, jint sub, jobject info)
{ CALL(Object, "controlAuxBySub", "(I" AUXINFO ")" BYTES, sub, info); }

JNIEXPORT jobject JNICALL FN(getAuxInfo)(JNIEnv *env, jobject self)
{ CALL(Object, "getAuxInfo", "()" BYTES); }

JNIEXPORT jobject JNICALL FN(parseAuxInfo)(JNIEnv *env, jobject self, jbyteArray p)
{ CALL(Object, "parseAuxInfo", "(" BYTES ")" AUXINFO, p); }

JNIEXPORT jobject JNICALL FN(querrySubDevName)(JNIEnv *env, jobject self, jbyteArray p)
{ CALL(Object, "querrySubDevName", "(" BYTES ")" BYTES, p); }

JNIEXPORT jobject JNICALL FN(parseSubName)(JNIEnv *env, jobject self, jbyteArray p, jint count)
{ CALL(Object, "parseSubName", "(" BYTES "I)" LIST, p, count); }

JNIEXPORT jobject JNICALL FN(parseAuxComInfo)(JNIEnv *env, jobject self, jbyteArray p)
{ CALL(Object, "parseAuxComInfo", "(" BYTES ")" AUXINFO, p); }

JNIEXPORT jobject JNICALL FN(parseAcInfo)(JNIEnv *env, jobject self, jbyteArray p)
{ CALL(Object, "parseAcInfo", "(" BYTES ")" ACINFO, p); }

JNIEXPORT jobject JNICALL FN(parseAcComInfo)(JNIEnv *env, jobject self, jbyteArray p)
{ CALL(Object, "parseAcComInfo", "(" BYTES ")" ACINFO, p); }

JNIEXPORT jobject JNICALL FN(setSubDevName)(JNIEnv *env, jobject self, jbyteArray name, jint sub)
{ CALL(Object, "setSubDevName", "(" BYTES "I)" BYTES, name, sub); }

JNIEXPORT jobject JNICALL FN(querryOnlineDev)(JNIEnv *env, jobject self)
{ CALL(Object, "querryOnlineDev", "()" BYTES); }

JNIEXPORT jobject JNICALL FN(parseQuerryOnlineDev)(JNIEnv *env, jobject self, jbyteArray p)
{ CALL(Object, "parseQuerryOnlineDev", "(" BYTES ")" BYTES, p); }

JNIEXPORT jobject JNICALL FN(querryPeriodTaskList)(JNIEnv *env, jobject self)
{ CALL(Object, "querryPeriodTaskList", "()" BYTES); }

JNIEXPORT jobject JNICALL FN(querryPeriodTaskListBySub)(JNIEnv *env, jobject self, jint sub)
{ CALL(Object, "querryPeriodTaskListBySub", "(I)" BYTES, sub); }

JNIEXPORT jobject JNICALL FN(addPeriodTask)(JNIEnv *env, jobject self, jint type, jobject task)
{ CALL(Object, "addPeriodTask", "(ILjava/lang/Object;)" BYTES, type, task); }

JNIEXPORT jobject JNICALL FN(deletePeriodTask)(JNIEnv *env, jobject self, jint type, jint index)
{ CALL(Object, "deletePeriodTask", "(II)" BYTES, type, index); }

JNIEXPORT jobject JNICALL FN(editPeriodTask)(JNIEnv *env, jobject self, jint type, jobject task)
{ CALL(Object, "editPeriodTask", "(ILjava/lang/Object;)" BYTES, type, task); }

JNIEXPORT jobject JNICALL FN(parsePeriodTaskList)(JNIEnv *env, jobject self, jbyteArray p)
{ CALL(Object, "parsePeriodTaskList", "(" BYTES ")" LIST, p); }

JNIEXPORT jobject JNICALL FN(querrySubDevData)(JNIEnv *env, jobject self, jint sub)
{ CALL(Object, "querrySubDevData", "(I)" BYTES, sub); }

JNIEXPORT jint JNICALL FN(getWastage)(JNIEnv *env, jobject self, jbyteArray p)
{ CALL(Int, "getWastage", "(" BYTES ")I", p); }

JNIEXPORT jint JNICALL FN(isCheckSumRight)(JNIEnv *env, jobject self, jbyteArray p)
{ CALL(Int, "isCheckSumRight", "(" BYTES ")I", p); }

JNIEXPORT jobject JNICALL FN(querrySubDevState)(JNIEnv *env, jobject self, jint sub)
{ CALL(Object, "querrySubDevState", "(I)" BYTES, sub); }

JNIEXPORT jobject JNICALL FN(setSleepInfoList)(JNIEnv *env, jobject self, jobject list)
{ CALL(Object, "setSleepInfoList", "(" LIST ")" BYTES, list); }

JNIEXPORT jobject JNICALL FN(parseSleepInfoList)(JNIEnv *env, jobject self, jbyteArray p)
{ CALL(Object, "parseSleepInfoList", "(" BYTES ")" LIST, p); }
