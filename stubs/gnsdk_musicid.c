/* Stand-in for the native MusicID library and its lookup service, on stubs/musicid.txt. */
#define _GNU_SOURCE
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define N(n) Java_jni_musicid_GnsdkMusicID_gnsdk_1musicid_1##n
#define F(n, ...) JNIEXPORT jint JNICALL N(n)(JNIEnv *e, jclass c, ##__VA_ARGS__)
/* a call on the query whose handle is h */
#define FQ(n, ...) F(query_1##n, jbyteArray h, ##__VA_ARGS__)

enum { E_LICENSE = 1, E_ARG, E_UNSET, E_IO };

typedef struct O { char *k, *v; struct O *n; } O;
/* f: artist, album, title, composer, toc, fp; h: fingerprint hash */
typedef struct { char *f[6]; O *o; unsigned h; } Q;

static jobject cb, cbd;

static Q *qp(JNIEnv *e, jbyteArray h) {
	Q *q; (*e)->GetByteArrayRegion(e, h, 0, sizeof q, (jbyte *)&q); return q;
}
static char *str(JNIEnv *e, jstring s) {
	const char *u = (*e)->GetStringUTFChars(e, s, NULL); char *r = strdup(u);
	(*e)->ReleaseStringUTFChars(e, s, u); return r;
}
static void set(char **p, char *v) { free(*p); *p = v; }
static jfieldID field(JNIEnv *e, jobject o, const char *n, const char *t) {
	return (*e)->GetFieldID(e, (*e)->GetObjectClass(e, o), n, t);
}
static jbyteArray put(JNIEnv *e, jobject holder, const void *p, int n) {
	jbyteArray a = (*e)->NewByteArray(e, n); (*e)->SetByteArrayRegion(e, a, 0, n, p);
	(*e)->SetObjectField(e, holder, field(e, holder, "handle", "[B"), a); return a;
}
static int give(JNIEnv *e, jobjectArray a, const char *s) {
	if (!s) return E_UNSET;
	(*e)->SetObjectArrayElement(e, a, 0, (*e)->NewStringUTF(e, s)); return 0;
}
static O **opt(Q *q, const char *k) { O **o = &q->o; while (*o && strcmp((*o)->k, k)) o = &(*o)->n; return o; }
static void report(JNIEnv *e, jbyteArray q, int status, int percent, jbyteArray got) {
	if (cb) (*e)->CallVoidMethod(e, cb, (*e)->GetMethodID(e, (*e)->GetObjectClass(e, cb), "callback_fn", "([B[BIII[B)V"), cbd, q, status, percent, 0, got);
}
static void drop(JNIEnv *e) { (*e)->DeleteGlobalRef(e, cb); (*e)->DeleteGlobalRef(e, cbd); cb = cbd = NULL; }
/* A catalogue line or GDO: type|artist|album|title|composer|toc|fp */
static void split(char *s, char **f) {
	s[strcspn(s, "\n")] = 0;
	for (int i = 0; i < 7; i++) f[i] = strsep(&s, "|");
}

F(initialize, jbyteArray license) { return E_LICENSE; }
F(shutdown) { drop(e); return 0; }
F(release_1callback) { drop(e); return 0; }
#define S(n, s) JNIEXPORT jstring JNICALL N(n)(JNIEnv *e, jclass c) { return (*e)->NewStringUTF(e, s); }
S(get_1version, VERSION) S(get_1build_1date, __DATE__)

F(query_1create, jbyteArray user, jobject fn, jbyteArray data, jobject query) {
	Q *q = calloc(1, sizeof *q);
	drop(e); cb = (*e)->NewGlobalRef(e, fn); cbd = (*e)->NewGlobalRef(e, data);
	put(e, query, &q, sizeof q); return 0;
}
FQ(release) {
	Q *q = qp(e, h); O *o, *n;
	report(e, h, 999, 0, NULL);
	for (int i = 0; i < 6; i++) free(q->f[i]);
	for (o = q->o; o; o = n) { n = o->n; free(o->k); free(o->v); free(o); }
	free(q); return 0;
}
FQ(set_1toc_1string, jstring toc) { set(&qp(e, h)->f[4], str(e, toc)); return 0; }
FQ(add_1toc_1offset, jint n) {
	Q *q = qp(e, h); char *s;
	if (q->f[4]) asprintf(&s, "%s %d", q->f[4], n); else asprintf(&s, "%d", n);
	set(&q->f[4], s); return 0;
}
static const char *text[] = { "artist", "album", "title", "composer", "album_artist", "track_artist" };
FQ(set_1text, jstring field, jstring value) {
	char *n = str(e, field); int i = 6;
	if (!strncmp(n, "gnsdk_musicid_field_", 20)) for (i = 0; i < 6 && strcmp(n + 20, text[i]); i++);
	free(n);
	if (i == 6) return E_ARG;
	set(&qp(e, h)->f[i > 3 ? 0 : i], str(e, value)); return 0;
}
FQ(set_1fp_1data, jstring fp, jstring type) { set(&qp(e, h)->f[5], str(e, fp)); return 0; }
FQ(get_1fp_1data, jobjectArray fp) { return give(e, fp, qp(e, h)->f[5]); }
FQ(set_1gdo, jbyteArray gdo) {
	Q *q = qp(e, h); int n = (*e)->GetArrayLength(e, gdo); char *s = calloc(n + 1, 1), *f[7];
	(*e)->GetByteArrayRegion(e, gdo, 0, n, (jbyte *)s);
	split(s, f);
	for (int i = 0; i < 6; i++) set(&q->f[i], *f[i + 1] ? strdup(f[i + 1]) : NULL);
	free(s); return 0;
}
FQ(fingerprint_1begin, jstring fp, jint channels, jint rate, jint size) { qp(e, h)->h = 2166136261u; return 0; }
FQ(fingerprint_1write, jobject data, jint length, jobject written) {
	Q *q = qp(e, h); jbyteArray a = (*e)->GetObjectField(e, data, field(e, data, "handle", "[B"));
	int n = (*e)->GetArrayLength(e, a); jbyte *b = (*e)->GetByteArrayElements(e, a, NULL);
	if (length < n) n = length;
	for (int i = 0; i < n; i++) q->h = (q->h ^ (unsigned char)b[i]) * 16777619u;
	(*e)->ReleaseByteArrayElements(e, a, b, JNI_ABORT);
	(*e)->SetIntField(e, written, field(e, written, "value", "I"), n); return 0;
}
FQ(fingerprint_1end) {
	Q *q = qp(e, h); char *s;
	asprintf(&s, "%08x", q->h); set(&q->f[5], s); return 0;
}
FQ(option_1set, jstring key, jstring value) {
	char *k = str(e, key); O **o = opt(qp(e, h), k);
	if (*o) free(k); else { *o = calloc(1, sizeof **o); (*o)->k = k; }
	set(&(*o)->v, str(e, value)); return 0;
}
FQ(option_1get, jstring key, jobjectArray value) {
	char *k = str(e, key); O *o = *opt(qp(e, h), k);
	free(k); return give(e, value, o ? o->v : NULL);
}

static int find(JNIEnv *e, jbyteArray h, jobject response, int kind) {
	Q *q = qp(e, h); O *o = *opt(q, "gnsdk_musicid_single_result");
	int i, single = o && !strcmp(o->v, "true");
	char l[1024], s[1024], *f[7], *out; size_t len; FILE *in, *m;
	for (i = 0; i < 6 && !q->f[i]; i++);
	if (i == 6) return E_ARG;
	if (!(in = fopen("stubs/musicid.txt", "r"))) return E_IO;
	report(e, h, 10, 0, NULL);
	m = open_memstream(&out, &len);
	while (fgets(l, sizeof l, in)) {
		strcpy(s, l); split(s, f);
		if (!f[6] || (kind < 2 && strcmp(f[0], kind ? "track" : "album"))) continue;
		for (i = 0; i < 6 && (!q->f[i] || (i < 4 ? strcasestr(f[i + 1], q->f[i]) != NULL : !strcmp(f[i + 1], q->f[i]))); i++);
		if (i < 6) continue;
		fprintf(m, "%.*s\n", (int)strcspn(l, "\n"), l);
		if (single) break;
	}
	fclose(in); fclose(m);
	jbyteArray r = put(e, response, out, len);
	free(out); report(e, h, 100, 100, r); return 0;
}
#define FIND(n, kind) FQ(find_1##n, jobject r) { return find(e, h, r, kind); }
FIND(albums, 0) FIND(tracks, 1) FIND(matches, 2)
