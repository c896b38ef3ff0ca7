/*
 * Stand-in for HuaweiCloudPlayer, the native decoder/renderer library of the Huawei player SDK
 * (libHuaweiCloudPlayer.so), which cannot be had. This file holds the DmpBase side: version,
 * global configuration store, uptime, logging to stderr and/or a file, event traces, process
 * figures read from /proc. The playback engine behind PEPlayer is in peplayer.c.
 *
 * Log levels are those of HCPLogLevel: 0 debug, 1 info, 2 warning, 3 error, 8 KPI; a line is
 * written to a sink when its level is at least the level the sink was opened with.
 * nativeOpenLocalFileLog takes a file name, or a directory (a name ending in '/' or an existing
 * directory), in which case the lines go to <directory>/HuaweiCloudPlayer.log.
 * The signal handlers are not installed: in a Java VM SIGSEGV belongs to the VM.
 */
#include <jni.h>
#include <errno.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <sys/time.h>
#include <time.h>
#include <unistd.h>

#define STUB_VERSION "HuaweiCloudPlayer stand-in 1.0"

JavaVM *stub_vm;

static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;

/* ---- global configuration: key/value pairs ---- */
typedef struct kv {
    char *key;
    char *value;
    struct kv *next;
} kv;
static kv *g_config;

static char *g_wifi_mac;
static char *g_app_ver;

/* ---- logging ---- */
static int g_console_level = -1; /* -1: closed */
static int g_file_level = -1;
static FILE *g_file;

/* ---- cpu samples for nativeGetCpuUsage / nativeGetCpuUsageHistory ---- */
#define CPU_HISTORY 10
static int g_cpu_hist[CPU_HISTORY];
static int g_cpu_count;
static long long g_cpu_last_ticks = -1;
static long long g_cpu_last_ms;

long long stub_uptime_ms(void)
{
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return (long long) ts.tv_sec * 1000 + ts.tv_nsec / 1000000;
}

const char *stub_version(void)
{
    return STUB_VERSION;
}

static char *dup_jstring(JNIEnv *env, jstring s)
{
    if (s == NULL) {
        return NULL;
    }
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    if (c == NULL) {
        return NULL;
    }
    char *r = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return r;
}

static char level_char(int level)
{
    switch (level) {
    case 0: return 'D';
    case 1: return 'I';
    case 2: return 'W';
    case 3: return 'E';
    default: return 'K';
    }
}

/* Writes one line to every open sink whose level admits it. Caller holds g_lock. */
static void write_line(int level, const char *tag, const char *where, const char *text)
{
    char stamp[32];
    struct timeval tv;
    struct tm tm;
    gettimeofday(&tv, NULL);
    localtime_r(&tv.tv_sec, &tm);
    strftime(stamp, sizeof stamp, "%Y-%m-%d %H:%M:%S", &tm);
    if (g_console_level >= 0 && level >= g_console_level) {
        fprintf(stderr, "%s.%03d %c %s %s%s\n", stamp, (int) (tv.tv_usec / 1000), level_char(level),
                tag, where, text);
    }
    if (g_file != NULL && level >= g_file_level) {
        fprintf(g_file, "%s.%03d %c %s %s%s\n", stamp, (int) (tv.tv_usec / 1000), level_char(level),
                tag, where, text);
        fflush(g_file);
    }
}

void stub_log(int level, const char *tag, const char *fmt, ...)
{
    char text[1024];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(text, sizeof text, fmt, ap);
    va_end(ap);
    pthread_mutex_lock(&g_lock);
    write_line(level, tag, "", text);
    pthread_mutex_unlock(&g_lock);
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    (void) reserved;
    stub_vm = vm;
    return JNI_VERSION_1_6;
}

/* ---- configuration ---- */

static void config_put(const char *key, const char *value)
{
    kv *p;
    for (p = g_config; p != NULL; p = p->next) {
        if (strcmp(p->key, key) == 0) {
            free(p->value);
            p->value = strdup(value);
            return;
        }
    }
    p = malloc(sizeof *p);
    p->key = strdup(key);
    p->value = strdup(value);
    p->next = g_config;
    g_config = p;
}

JNIEXPORT jint JNICALL Java_com_huawei_player_dmpbase_DmpBase_nativeSetGlobalConfig(
        JNIEnv *env, jclass cls, jstring key, jstring value)
{
    (void) cls;
    if (key == NULL || value == NULL) {
        return -1;
    }
    char *k = dup_jstring(env, key);
    char *v = dup_jstring(env, value);
    if (k == NULL || v == NULL) {
        free(k);
        free(v);
        return -1;
    }
    pthread_mutex_lock(&g_lock);
    config_put(k, v);
    pthread_mutex_unlock(&g_lock);
    stub_log(0, "DmpBase", "global config %s=%s", k, v);
    free(k);
    free(v);
    return 0;
}

JNIEXPORT jstring JNICALL Java_com_huawei_player_dmpbase_DmpBase_nativeGetGlobalConfig(
        JNIEnv *env, jclass cls, jstring key)
{
    (void) cls;
    char *k = dup_jstring(env, key);
    jstring r = NULL;
    if (k == NULL) {
        return NULL;
    }
    pthread_mutex_lock(&g_lock);
    for (kv *p = g_config; p != NULL; p = p->next) {
        if (strcmp(p->key, k) == 0) {
            r = (*env)->NewStringUTF(env, p->value);
            break;
        }
    }
    pthread_mutex_unlock(&g_lock);
    free(k);
    return r;
}

/*
 * A flat JSON object: each "key": value pair goes into the global configuration (strings without
 * their quotes, numbers and literals as written). Anything else is refused with -1.
 */
JNIEXPORT jint JNICALL Java_com_huawei_player_dmpbase_DmpBase_nativeSetJsonConfig(
        JNIEnv *env, jclass cls, jstring value)
{
    (void) cls;
    char *json = dup_jstring(env, value);
    if (json == NULL) {
        return -1;
    }
    char *p = json;
    int ret = -1;
    char key[256];
    char val[1024];
    while (*p == ' ' || *p == '\t' || *p == '\n' || *p == '\r') {
        p++;
    }
    if (*p++ != '{') {
        goto out;
    }
    for (;;) {
        size_t n = 0;
        while (*p == ' ' || *p == '\t' || *p == '\n' || *p == '\r' || *p == ',') {
            p++;
        }
        if (*p == '}') {
            ret = 0;
            break;
        }
        if (*p++ != '"') {
            break;
        }
        while (*p != '\0' && *p != '"' && n < sizeof key - 1) {
            key[n++] = *p++;
        }
        key[n] = '\0';
        if (*p++ != '"') {
            break;
        }
        while (*p == ' ' || *p == ':') {
            p++;
        }
        n = 0;
        if (*p == '"') {
            p++;
            while (*p != '\0' && *p != '"' && n < sizeof val - 1) {
                val[n++] = *p++;
            }
            if (*p++ != '"') {
                break;
            }
        } else {
            while (*p != '\0' && *p != ',' && *p != '}' && *p != ' ' && n < sizeof val - 1) {
                val[n++] = *p++;
            }
            if (n == 0) {
                break;
            }
        }
        val[n] = '\0';
        pthread_mutex_lock(&g_lock);
        config_put(key, val);
        pthread_mutex_unlock(&g_lock);
    }
out:
    free(json);
    return ret;
}

/* ---- identity and lifecycle ---- */

JNIEXPORT jstring JNICALL Java_com_huawei_player_dmpbase_DmpBase_nativeGetPlayerVersion(
        JNIEnv *env, jclass cls)
{
    (void) cls;
    return (*env)->NewStringUTF(env, STUB_VERSION);
}

JNIEXPORT void JNICALL Java_com_huawei_player_dmpbase_DmpBase_nativeSetAppVer(
        JNIEnv *env, jclass cls, jstring version)
{
    (void) cls;
    char *v = dup_jstring(env, version);
    pthread_mutex_lock(&g_lock);
    free(g_app_ver);
    g_app_ver = v;
    pthread_mutex_unlock(&g_lock);
}

JNIEXPORT void JNICALL Java_com_huawei_player_dmpbase_DmpBase_nativeSetWifiMac(
        JNIEnv *env, jclass cls, jstring mac)
{
    (void) cls;
    char *v = dup_jstring(env, mac);
    pthread_mutex_lock(&g_lock);
    free(g_wifi_mac);
    g_wifi_mac = v;
    pthread_mutex_unlock(&g_lock);
}

/* The device id is the one given by nativeSetWifiMac (DmpBase derives it per install). */
JNIEXPORT jstring JNICALL Java_com_huawei_player_dmpbase_DmpBase_nativeGetDevUid(
        JNIEnv *env, jclass cls)
{
    (void) cls;
    jstring r;
    pthread_mutex_lock(&g_lock);
    r = (*env)->NewStringUTF(env, g_wifi_mac != NULL ? g_wifi_mac : "");
    pthread_mutex_unlock(&g_lock);
    return r;
}

/* Needs the device id first, as DmpBase.open promises. */
JNIEXPORT jint JNICALL Java_com_huawei_player_dmpbase_DmpBase_nativeOnConstruct(
        JNIEnv *env, jclass cls)
{
    (void) env;
    (void) cls;
    int ok;
    pthread_mutex_lock(&g_lock);
    ok = g_wifi_mac != NULL;
    pthread_mutex_unlock(&g_lock);
    return ok ? 0 : -1;
}

JNIEXPORT jlong JNICALL Java_com_huawei_player_dmpbase_DmpBase_nativeGetUpTime(
        JNIEnv *env, jclass cls)
{
    (void) env;
    (void) cls;
    return stub_uptime_ms();
}

JNIEXPORT jboolean JNICALL Java_com_huawei_player_dmpbase_DmpBase_nativeIsUnderDebug(
        JNIEnv *env, jclass cls)
{
    (void) env;
    (void) cls;
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_huawei_player_dmpbase_DmpBase_nativeIsRooted(
        JNIEnv *env, jclass cls)
{
    (void) env;
    (void) cls;
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_huawei_player_dmpbase_DmpBase_nativeSetupSignalHandlers(
        JNIEnv *env, jclass cls)
{
    (void) env;
    (void) cls;
    stub_log(1, "DmpBase", "signal handlers left to the VM");
}

JNIEXPORT void JNICALL Java_com_huawei_player_dmpbase_DmpBase_nativeRestoreSignalHandlers(
        JNIEnv *env, jclass cls)
{
    (void) env;
    (void) cls;
}

/* A certificate is accepted when both the data and the password are non-empty. */
JNIEXPORT jint JNICALL Java_com_huawei_player_dmpbase_DmpBase_nativeSetModelCert(
        JNIEnv *env, jclass cls, jbyteArray data, jbyteArray password)
{
    (void) cls;
    if (data == NULL || password == NULL || (*env)->GetArrayLength(env, data) == 0
            || (*env)->GetArrayLength(env, password) == 0) {
        return -1;
    }
    stub_log(1, "DmpBase", "model certificate of %d bytes set", (int) (*env)->GetArrayLength(env, data));
    return 0;
}

/* ---- logs ---- */

JNIEXPORT void JNICALL Java_com_huawei_player_dmpbase_DmpBase_nativeOpenLogCatLog(
        JNIEnv *env, jclass cls, jint level)
{
    (void) env;
    (void) cls;
    pthread_mutex_lock(&g_lock);
    g_console_level = level;
    pthread_mutex_unlock(&g_lock);
}

JNIEXPORT void JNICALL Java_com_huawei_player_dmpbase_DmpBase_nativeCloseLogCatLog(
        JNIEnv *env, jclass cls)
{
    (void) env;
    (void) cls;
    pthread_mutex_lock(&g_lock);
    g_console_level = -1;
    pthread_mutex_unlock(&g_lock);
}

static void make_dirs(char *path)
{
    for (char *p = path + 1; *p != '\0'; p++) {
        if (*p == '/') {
            *p = '\0';
            mkdir(path, 0755);
            *p = '/';
        }
    }
}

JNIEXPORT void JNICALL Java_com_huawei_player_dmpbase_DmpBase_nativeOpenLocalFileLog(
        JNIEnv *env, jclass cls, jstring filename, jint level)
{
    (void) cls;
    char *name = dup_jstring(env, filename);
    struct stat st;
    if (name == NULL || name[0] == '\0') {
        free(name);
        return;
    }
    size_t len = strlen(name);
    if (name[len - 1] == '/' || (stat(name, &st) == 0 && S_ISDIR(st.st_mode))) {
        char *full = malloc(len + 32);
        sprintf(full, "%s%sHuaweiCloudPlayer.log", name, name[len - 1] == '/' ? "" : "/");
        free(name);
        name = full;
    }
    make_dirs(name);
    FILE *f = fopen(name, "a");
    pthread_mutex_lock(&g_lock);
    if (g_file != NULL) {
        fclose(g_file);
    }
    g_file = f;
    g_file_level = level;
    pthread_mutex_unlock(&g_lock);
    if (f == NULL) {
        stub_log(3, "DmpBase", "cannot open log file %s: %s", name, strerror(errno));
    }
    free(name);
}

JNIEXPORT void JNICALL Java_com_huawei_player_dmpbase_DmpBase_nativeCloseLocalFileLog(
        JNIEnv *env, jclass cls)
{
    (void) env;
    (void) cls;
    pthread_mutex_lock(&g_lock);
    if (g_file != NULL) {
        fclose(g_file);
        g_file = NULL;
    }
    g_file_level = -1;
    pthread_mutex_unlock(&g_lock);
}

JNIEXPORT void JNICALL Java_com_huawei_player_dmpbase_DmpBase_nativeWriteLog(
        JNIEnv *env, jclass cls, jint priority, jstring tag, jstring file, jint line,
        jstring content)
{
    (void) cls;
    char *t = dup_jstring(env, tag);
    char *f = dup_jstring(env, file);
    char *c = dup_jstring(env, content);
    char where[300];
    snprintf(where, sizeof where, "%s:%d ", f != NULL ? f : "?", (int) line);
    pthread_mutex_lock(&g_lock);
    write_line(priority, t != NULL ? t : "", where, c != NULL ? c : "");
    pthread_mutex_unlock(&g_lock);
    free(t);
    free(f);
    free(c);
}

static void write_report(const char *kind, JNIEnv *env, jstring message)
{
    char *m = dup_jstring(env, message);
    char where[128];
    pthread_mutex_lock(&g_lock);
    snprintf(where, sizeof where, "%s(app %s) ", kind, g_app_ver != NULL ? g_app_ver : "?");
    write_line(3, "DmpBase", where, m != NULL ? m : "");
    pthread_mutex_unlock(&g_lock);
    free(m);
}

JNIEXPORT void JNICALL Java_com_huawei_player_dmpbase_DmpBase_nativeWriteAnrLog(
        JNIEnv *env, jclass cls, jstring message)
{
    (void) cls;
    write_report("ANR: ", env, message);
}

JNIEXPORT void JNICALL Java_com_huawei_player_dmpbase_DmpBase_nativeWriteCrashLog(
        JNIEnv *env, jclass cls, jstring message)
{
    (void) cls;
    write_report("CRASH: ", env, message);
}

/* ---- event traces: written to the log at KPI level ---- */

static jint trace_line(JNIEnv *env, const char *what, jstring key, int value, jstring memo)
{
    char *k = dup_jstring(env, key);
    char *m = dup_jstring(env, memo);
    if (k == NULL) {
        free(m);
        return -1;
    }
    if (m != NULL) {
        stub_log(8, "EventTrace", "%s %s value=%d memo=%s", what, k, value, m);
    } else {
        stub_log(8, "EventTrace", "%s %s", what, k);
    }
    free(k);
    free(m);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_huawei_player_dmpbase_DmpBase_nativeStartEventTrace(
        JNIEnv *env, jclass cls, jstring key)
{
    (void) cls;
    return trace_line(env, "start", key, 0, NULL);
}

JNIEXPORT jint JNICALL Java_com_huawei_player_dmpbase_DmpBase_nativeStopEventTrace(
        JNIEnv *env, jclass cls, jstring key)
{
    (void) cls;
    return trace_line(env, "stop", key, 0, NULL);
}

JNIEXPORT jint JNICALL Java_com_huawei_player_dmpbase_DmpBase_nativeWriteEventTrace(
        JNIEnv *env, jclass cls, jstring key, jint value, jstring memo)
{
    (void) cls;
    return trace_line(env, "event", key, value, memo);
}

/* ---- process figures, in KB and % ---- */

static int read_kb(const char *file, const char *field)
{
    char line[256];
    size_t n = strlen(field);
    int kb = 0;
    FILE *f = fopen(file, "r");
    if (f == NULL) {
        return 0;
    }
    while (fgets(line, sizeof line, f) != NULL) {
        if (strncmp(line, field, n) == 0 && line[n] == ':') {
            kb = atoi(line + n + 1);
            break;
        }
    }
    fclose(f);
    return kb;
}

JNIEXPORT jint JNICALL Java_com_huawei_player_dmpbase_DmpBase_nativeGetAppVirtualMemory(
        JNIEnv *env, jclass cls)
{
    (void) env;
    (void) cls;
    return read_kb("/proc/self/status", "VmSize");
}

JNIEXPORT jint JNICALL Java_com_huawei_player_dmpbase_DmpBase_nativeGetAppResidentMemory(
        JNIEnv *env, jclass cls)
{
    (void) env;
    (void) cls;
    return read_kb("/proc/self/status", "VmRSS");
}

JNIEXPORT jint JNICALL Java_com_huawei_player_dmpbase_DmpBase_nativeGetTotalMemory(
        JNIEnv *env, jclass cls)
{
    (void) env;
    (void) cls;
    return read_kb("/proc/meminfo", "MemTotal");
}

JNIEXPORT jint JNICALL Java_com_huawei_player_dmpbase_DmpBase_nativeGetFreeMemory(
        JNIEnv *env, jclass cls)
{
    (void) env;
    (void) cls;
    return read_kb("/proc/meminfo", "MemFree");
}

/* CPU time of this process since the previous call, as % of the wall time between the calls. */
JNIEXPORT jint JNICALL Java_com_huawei_player_dmpbase_DmpBase_nativeGetCpuUsage(
        JNIEnv *env, jclass cls)
{
    (void) env;
    (void) cls;
    char buf[1024];
    unsigned long ut = 0, st = 0;
    int usage = 0;
    FILE *f = fopen("/proc/self/stat", "r");
    if (f == NULL) {
        return 0;
    }
    size_t n = fread(buf, 1, sizeof buf - 1, f);
    fclose(f);
    buf[n] = '\0';
    char *p = strrchr(buf, ')');
    /* after the command name: state, then fields 4..13; utime and stime are fields 14 and 15 */
    if (p == NULL || sscanf(p + 2, "%*c %*d %*d %*d %*d %*d %*u %*u %*u %*u %*u %lu %lu", &ut, &st) != 2) {
        return 0;
    }
    long long ticks = (long long) (ut + st);
    long long now = stub_uptime_ms();
    long hz = sysconf(_SC_CLK_TCK);
    pthread_mutex_lock(&g_lock);
    if (g_cpu_last_ticks >= 0 && now > g_cpu_last_ms && hz > 0) {
        usage = (int) ((ticks - g_cpu_last_ticks) * 1000 / hz * 100 / (now - g_cpu_last_ms));
        g_cpu_hist[g_cpu_count % CPU_HISTORY] = usage;
        g_cpu_count++;
    }
    g_cpu_last_ticks = ticks;
    g_cpu_last_ms = now;
    pthread_mutex_unlock(&g_lock);
    return usage;
}

/* The last samples taken by nativeGetCpuUsage, oldest first, comma separated. */
JNIEXPORT jstring JNICALL Java_com_huawei_player_dmpbase_DmpBase_nativeGetCpuUsageHistory(
        JNIEnv *env, jclass cls)
{
    (void) cls;
    char out[CPU_HISTORY * 8 + 1];
    size_t len = 0;
    out[0] = '\0';
    pthread_mutex_lock(&g_lock);
    int n = g_cpu_count < CPU_HISTORY ? g_cpu_count : CPU_HISTORY;
    for (int i = g_cpu_count - n; i < g_cpu_count; i++) {
        len += snprintf(out + len, sizeof out - len, "%s%d", len > 0 ? "," : "",
                g_cpu_hist[i % CPU_HISTORY]);
    }
    pthread_mutex_unlock(&g_lock);
    return (*env)->NewStringUTF(env, out);
}

/* No GPU is driven by this stand-in. */
JNIEXPORT jint JNICALL Java_com_huawei_player_dmpbase_DmpBase_nativeGetGpuUsage(
        JNIEnv *env, jclass cls)
{
    (void) env;
    (void) cls;
    return 0;
}
