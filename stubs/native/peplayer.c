/*
 * Stand-in for HuaweiCloudPlayer, the native decoder/renderer library of the Huawei player SDK
 * (libHuaweiCloudPlayer.so), which cannot be had. This file is the playback engine behind
 * com.huawei.PEPlayerInterface.PEPlayer: one engine per handle, each with its own thread that
 * simulates loading, buffering and playing a stream and reports through pePlayerNotifyFunc. It
 * decodes and renders nothing; the position is a clock.
 *
 * The stream is described by its URL (rule checked at startNative):
 *   - the scheme must be http://, https:// or file://;
 *   - the query must carry duration=<seconds> (a number > 0, at most 86400, fractions allowed):
 *     that is the media length.
 *   A URL breaking this rule makes the engine report preparing, then the error event; its
 *   getLastErrorNative gives PEError{code PE_ERROR_INVALID_STREAM, spec = the rule broken:
 *   1 no URL, 2 bad scheme, 3 no duration, 4 bad duration}.
 * Optional query parameters:
 *   cameras=<n>          number of camera positions (free view), default 256 (ids 0..255, the
 *                        range HAPlayerAdapter hands down);
 *   bitrate=<bps>        stream bitrate, default 0 (unknown);
 *   size=<w>x<h>         video size; without it the frame has the size of the display (PEDisplay);
 *   audio=<lang>,<lang>  audio track names; audio=none for a stream without sound; default one
 *                        track "und".
 *
 * Flow: startNative reports preparing, prepared (and video info when the size is known), then a
 * buffering round rising to 100 % and buffer finished, and waits in state 3 until playNative.
 * The position then runs with time times the speed (SetParam 188848606 or 538972579, times the
 * multi-view sync factor 538972571); pauseNative freezes it; seekToNative moves it and runs a new
 * buffering round, after which the engine waits for play (or stays paused if it was paused); at
 * the duration it reports completion. startNative begins at the position given by SetParam
 * 208754334, else where the last run stopped when SetParam 538972449 (reopen) is 1, else at 0;
 * the camera starts at SetParam 275186507. setRotationDirectionNative steps the camera (wrapping
 * at cameras) and reports camera-changed at every step until stopRotatingNative.
 *
 * FOV tiles (8K FOV 360 streams): the sphere is cut into 42 tiles on six latitude rings of 30
 * degrees (3, 6, 12, 12, 6 and 3 tiles, south to north, numbered ring by ring in order of
 * longitude from 0 degrees); the stream carries the FOV_TILES tiles whose centres are nearest the
 * view set by SetParam 700100011 (PECoordinate, longitude and latitude in radians). For a main
 * timeline, getTiletRenderMaskNative gives their mask (bit = tile) and getTileRenderArrayNative
 * 8 bytes of that mask (lowest first) then one byte per tile, 0x80 | tile, in order of tile.
 *
 * Reports besides the events: each fetched segment goes to the segment and HTTP monitors while
 * they are on (SetParam 490542999 / 309978775 = 1), a bitrate switch to the BW monitor
 * (210098263); while nativeSetEventTraceListener(true) holds, a playing engine sends every
 * REPORT_MS a media-quality message to PEPlayer.playerEventTraceListenerFunc: a "type=play"
 * record (position, duration, speed, camera) and a "type=stream" record (bitrate, buffered ms,
 * size, volume), joined by "$$".
 *
 * Timing: probing a stream takes one SEG_FETCH_MS; media is cut into SEG_MS segments; a buffering
 * round fetches up to BUFFER_SEGS segments ahead of the position, one every SEG_FETCH_MS, reporting
 * the percentage after each. Frames last
 * FRAME_MS; a rotation moves one camera per (frames per camera, SetParam 1642489418) frames.
 * States as PEPlayer's callers read them: 0 idle, 2 preparing, 3 buffering, 4 playing,
 * 5 paused, 6 completed, 7 stopped or failed.
 */
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

extern JavaVM *stub_vm;
long long stub_uptime_ms(void);
const char *stub_version(void);
void stub_log(int level, const char *tag, const char *fmt, ...);

#define TAG "PEEngine"

/* events (PEPlayer.pePlayerNotifyFunc) */
#define EV_PREPARING 443610771
#define EV_PREPARED 443610766
#define EV_BUFFERING 205649550
#define EV_BUFFER_FINISH 205587672
#define EV_COMPLETION 442041560
#define EV_ERROR 259114588
#define EV_VIDEO_INFO 541951001
#define EV_CAMERA_CHANGED 221095714
#define EV_BITRATE_CHANGED 210105998

/* PEError.code for a stream the engine cannot open: PEErrorCode.PE_ERROR_INVALID_STREAM, which
   PeErrorCodeMapper turns into PlayerErrorCode.MEDIA_ERROR_INVALID_STREAM (132) */
#define PE_ERROR_INVALID_STREAM 5

/* SetParam keys read by the engine */
#define P_START_POSITION 208754334
#define P_REOPEN 538972449
#define P_SPEED 188848606
#define P_MULTI_SPEED 538972579
#define P_SYNC_SPEED 538972571
#define P_MAIN_CAMERA 275186507
#define P_FRAMES_PER_CAMERA 1642489418
#define P_VIDEO_TYPE 389592986
#define P_SURFACE 558728097
#define P_DISPLAY_W 239982230
#define P_DISPLAY_H 239982233
#define P_STB_ZOOM 18068231
#define P_HTTP_MONITOR 309978775
#define P_SEG_MONITOR 490542999
#define P_BW_MONITOR 210098263
#define P_CC_ON 490595149
#define P_SMPTE_ON 492677017
#define P_AUDIO_LANG 238880145
#define P_VOLUME 700100014

/* Switch keys */
#define S_BITRATE 204309409
#define S_SMOOTH_BITRATE 210098066
#define S_ROTATION_BITRATE 81671155
#define S_AUDIO_TRACK 192735132
#define S_WEBVTT_TRACK 494716828
#define S_TRICK_SPEED 510752545

enum { ST_IDLE = 0, ST_PREPARING = 2, ST_BUFFERING = 3, ST_PLAYING = 4, ST_PAUSED = 5,
       ST_COMPLETED = 6, ST_STOPPED = 7 };
enum { PH_OPEN, PH_PROBE, PH_BUFFER, PH_READY, PH_FAILED };
enum { K_NOTIFY, K_SEG, K_HTTP, K_BW, K_TRACE };

#define SEG_MS 2000
#define BUFFER_SEGS 5
#define SEG_FETCH_MS 50
#define FRAME_MS 40
#define REPORT_MS 1000
#define DEFAULT_CAMERAS 256
#define MAX_PARAMS 96
#define MAX_EVENTS 8
#define MAX_AUDIO 8
#define FOV_TILES 18

typedef struct {
    int key;
    char kind; /* 'I' Integer/Boolean, 'J' Long, 'D' Double/Float, 'S' String */
    long long i;
    double d;
    char *s;
} param;

typedef struct {
    int kind;
    int code;
    char text[600];
} out_event;

typedef struct engine {
    pthread_mutex_t ctl; /* serialises start/stop/release */
    pthread_mutex_t mu;  /* guards everything below */
    pthread_cond_t cv;
    pthread_t thread;
    int has_thread;
    int quit;
    jobject self;
    jclass cls;
    jmethodID notify_fn, seg_fn, http_fn, bw_fn, trace_fn;
    jobject surface;
    param params[MAX_PARAMS];
    int nparams;
    /* from the URL */
    char *url;
    int url_error;
    int duration;
    int cameras;
    int bitrate;
    int width, height;
    char audio[MAX_AUDIO][32];
    int naudio;
    /* from other parameters */
    int disp_w, disp_h;
    int zoom_w, zoomed;
    int volume, mute;
    char audio_track[32];
    char text_track[64];
    /* playback */
    int state;
    int phase;
    int resume_state; /* where a buffering round ends: ST_BUFFERING (wait for play) or ST_PAUSED */
    int play_wanted;
    double speed;
    double sync_speed;
    double pos;           /* media position at time base (ms) */
    long long base;       /* monotonic ms */
    long long frame_wall; /* wall-clock ms of the frame shown while not playing */
    int buf_target, buf_have, buf_announce, seg_index;
    long long next_tick;
    int camera;
    int rotate_dir;
    long long next_rotate;
    long long next_report;
    int has_error, err_code, err_spec;
    int id;
    int released;
    int frames;
    int sync_audio;
    double view_lon, view_lat; /* radians */
    int rot_bitrate;
    int bw_pending;
    char bw_text[64];
} engine;

static int g_trace; /* nativeSetEventTraceListener */
static int g_next_id;
static pthread_mutex_t g_cls_lock = PTHREAD_MUTEX_INITIALIZER;
static int g_cls_done;
static jclass g_seg_cls, g_http_cls, g_bw_cls;

static long long wall_ms(void)
{
    struct timespec ts;
    clock_gettime(CLOCK_REALTIME, &ts);
    return (long long) ts.tv_sec * 1000 + ts.tv_nsec / 1000000;
}

static engine *E(jlong h)
{
    return (h == 0 || h == -2) ? NULL : (engine *) (intptr_t) h;
}

/* ---- JNI helpers (Java threads) ---- */

static jclass find_class(JNIEnv *env, const char *name)
{
    jclass c = (*env)->FindClass(env, name);
    if (c == NULL) {
        (*env)->ExceptionClear(env);
    }
    return c;
}

static int is_a(JNIEnv *env, jobject o, const char *name)
{
    jclass c = find_class(env, name);
    int r = c != NULL && (*env)->IsInstanceOf(env, o, c);
    if (c != NULL) {
        (*env)->DeleteLocalRef(env, c);
    }
    return r;
}

static jfieldID field(JNIEnv *env, jobject o, const char *name, const char *sig)
{
    jclass c = (*env)->GetObjectClass(env, o);
    jfieldID f = (*env)->GetFieldID(env, c, name, sig);
    if (f == NULL) {
        (*env)->ExceptionClear(env);
    }
    (*env)->DeleteLocalRef(env, c);
    return f;
}

static int int_field(JNIEnv *env, jobject o, const char *name, int dflt)
{
    jfieldID f = field(env, o, name, "I");
    return f != NULL ? (*env)->GetIntField(env, o, f) : dflt;
}

static void set_int(JNIEnv *env, jobject o, const char *name, int v)
{
    jfieldID f = field(env, o, name, "I");
    if (f != NULL) {
        (*env)->SetIntField(env, o, f, v);
    }
}

static void set_obj(JNIEnv *env, jobject o, const char *name, const char *sig, jobject v)
{
    jfieldID f = field(env, o, name, sig);
    if (f != NULL) {
        (*env)->SetObjectField(env, o, f, v);
    }
}

static jobject new_object(JNIEnv *env, jclass c)
{
    if (c == NULL) {
        return NULL;
    }
    jmethodID init = (*env)->GetMethodID(env, c, "<init>", "()V");
    if (init == NULL) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    jobject o = (*env)->NewObject(env, c, init);
    if (o == NULL) {
        (*env)->ExceptionClear(env);
    }
    return o;
}

static jobject new_named(JNIEnv *env, const char *name)
{
    jclass c = find_class(env, name);
    jobject o = new_object(env, c);
    if (c != NULL) {
        (*env)->DeleteLocalRef(env, c);
    }
    return o;
}

static jmethodID method(JNIEnv *env, jclass c, const char *name, const char *sig, int is_static)
{
    jmethodID m = is_static ? (*env)->GetStaticMethodID(env, c, name, sig)
                            : (*env)->GetMethodID(env, c, name, sig);
    if (m == NULL) {
        (*env)->ExceptionClear(env);
    }
    return m;
}

static jclass global_class(JNIEnv *env, const char *name)
{
    jclass c = find_class(env, name);
    jclass g = NULL;
    if (c != NULL) {
        g = (*env)->NewGlobalRef(env, c);
        (*env)->DeleteLocalRef(env, c);
    }
    return g;
}

/* ---- parameters ---- */

static param *param_find(engine *e, int key)
{
    for (int i = 0; i < e->nparams; i++) {
        if (e->params[i].key == key) {
            return &e->params[i];
        }
    }
    return NULL;
}

static param *param_slot(engine *e, int key)
{
    param *p = param_find(e, key);
    if (p == NULL && e->nparams < MAX_PARAMS) {
        p = &e->params[e->nparams++];
        memset(p, 0, sizeof *p);
        p->key = key;
    }
    if (p != NULL) {
        free(p->s);
        p->s = NULL;
    }
    return p;
}

static void param_drop(engine *e, int key)
{
    param *p = param_find(e, key);
    if (p != NULL) {
        free(p->s);
        *p = e->params[--e->nparams];
    }
}

static long long param_int(engine *e, int key, long long dflt)
{
    param *p = param_find(e, key);
    if (p == NULL) {
        return dflt;
    }
    return p->kind == 'D' ? (long long) p->d : p->i;
}

/* ---- URL rule ---- */

/* Finds name=value in the query of url; copies the value into out. */
static int query_value(const char *url, const char *name, char *out, size_t len)
{
    const char *q = strchr(url, '?');
    size_t n = strlen(name);
    while (q != NULL) {
        q++;
        if (strncmp(q, name, n) == 0 && q[n] == '=') {
            const char *v = q + n + 1;
            size_t k = strcspn(v, "&#");
            if (k >= len) {
                k = len - 1;
            }
            memcpy(out, v, k);
            out[k] = '\0';
            return 1;
        }
        q = strchr(q, '&');
    }
    return 0;
}

static void parse_url(engine *e)
{
    char v[256];
    char *end;
    e->url_error = 0;
    e->duration = 0;
    e->cameras = DEFAULT_CAMERAS;
    e->bitrate = 0;
    e->width = 0;
    e->height = 0;
    e->naudio = 0;
    if (e->url == NULL || e->url[0] == '\0') {
        e->url_error = 1;
        return;
    }
    if (strncmp(e->url, "http://", 7) != 0 && strncmp(e->url, "https://", 8) != 0
            && strncmp(e->url, "file://", 7) != 0) {
        e->url_error = 2;
        return;
    }
    if (!query_value(e->url, "duration", v, sizeof v)) {
        e->url_error = 3;
        return;
    }
    double seconds = strtod(v, &end);
    if (end == v || *end != '\0' || !(seconds > 0) || seconds > 86400) {
        e->url_error = 4;
        return;
    }
    e->duration = (int) (seconds * 1000 + 0.5);
    if (query_value(e->url, "cameras", v, sizeof v) && atoi(v) > 0) {
        e->cameras = atoi(v);
    }
    if (query_value(e->url, "bitrate", v, sizeof v) && atoi(v) > 0) {
        e->bitrate = atoi(v);
    }
    if (query_value(e->url, "size", v, sizeof v)) {
        int w = 0, h = 0;
        if (sscanf(v, "%dx%d", &w, &h) == 2 && w > 0 && h > 0) {
            e->width = w;
            e->height = h;
        }
    }
    if (!query_value(e->url, "audio", v, sizeof v)) {
        strcpy(v, "und");
    }
    if (strcmp(v, "none") != 0) {
        for (char *t = strtok(v, ","); t != NULL && e->naudio < MAX_AUDIO; t = strtok(NULL, ",")) {
            snprintf(e->audio[e->naudio++], sizeof e->audio[0], "%s", t);
        }
    }
}

/* ---- clock (mu held) ---- */

static double rate(engine *e)
{
    return e->speed * e->sync_speed;
}

static double cur_pos(engine *e, long long now)
{
    double p = e->pos;
    if (e->state == ST_PLAYING) {
        p += (now - e->base) * rate(e);
    }
    if (p > e->duration) {
        p = e->duration;
    }
    return p < 0 ? 0 : p;
}

/* Fixes the position at now, so the state or the speed can change. */
static void rebase(engine *e, long long now)
{
    if (e->state == ST_PLAYING) {
        e->frame_wall = wall_ms();
    }
    e->pos = cur_pos(e, now);
    e->base = now;
}

static long long frame_time(engine *e)
{
    return e->state == ST_PLAYING ? wall_ms() : e->frame_wall;
}

static int video_w(engine *e)
{
    return e->width > 0 ? e->width : e->disp_w;
}

static int video_h(engine *e)
{
    return e->width > 0 ? e->height : e->disp_h;
}

/* Media buffered ahead of the position, in ms. */
static int buffered(engine *e, long long now)
{
    if (e->phase == PH_BUFFER) {
        return e->buf_have;
    }
    if (e->phase != PH_READY) {
        return 0;
    }
    int left = e->duration - (int) cur_pos(e, now);
    return left < BUFFER_SEGS * SEG_MS ? left : BUFFER_SEGS * SEG_MS;
}

static int buffer_percent(engine *e)
{
    if (e->phase == PH_BUFFER) {
        return e->buf_target == 0 ? 100 : e->buf_have * 100 / e->buf_target;
    }
    return e->phase == PH_READY ? 100 : 0;
}

static void start_buffering(engine *e, long long now, int resume)
{
    int left = e->duration - (int) e->pos;
    e->phase = PH_BUFFER;
    e->state = ST_BUFFERING;
    e->resume_state = resume;
    e->buf_have = 0;
    e->buf_target = left < BUFFER_SEGS * SEG_MS ? left : BUFFER_SEGS * SEG_MS;
    e->buf_announce = 1;
    e->seg_index = (int) e->pos / SEG_MS;
    e->next_tick = now + SEG_FETCH_MS;
}

/* ---- engine thread ---- */

static void push(out_event *ev, int *n, int kind, int code, const char *text)
{
    if (*n < MAX_EVENTS) {
        ev[*n].kind = kind;
        ev[*n].code = code;
        snprintf(ev[*n].text, sizeof ev[*n].text, "%s", text != NULL ? text : "");
        (*n)++;
    }
}

static long long earlier(long long a, long long b)
{
    return (a < 0 || (b >= 0 && b < a)) ? b : a;
}

/* Advances the engine to now, collecting what to report; returns the next wake-up (-1: none). */
static long long step(engine *e, long long now, out_event *ev, int *n)
{
    long long wake = -1;
    char text[600];
    switch (e->phase) {
    case PH_OPEN:
        push(ev, n, K_NOTIFY, EV_PREPARING, NULL);
        e->phase = PH_PROBE;
        e->next_tick = now + SEG_FETCH_MS;
        return e->next_tick;
    case PH_PROBE:
        if (now < e->next_tick) {
            return e->next_tick;
        }
        if (e->url_error != 0) {
            e->has_error = 1;
            e->err_code = PE_ERROR_INVALID_STREAM;
            e->err_spec = e->url_error;
            e->state = ST_STOPPED;
            e->phase = PH_FAILED;
            stub_log(3, TAG, "%p rejects url %s (rule %d)", (void *) e, e->url != NULL ? e->url : "", e->url_error);
            push(ev, n, K_NOTIFY, EV_ERROR, NULL);
            return -1;
        }
        if (e->pos > e->duration) {
            e->pos = e->duration;
        }
        e->state = ST_BUFFERING;
        push(ev, n, K_NOTIFY, EV_PREPARED, NULL);
        if (video_w(e) > 0) {
            push(ev, n, K_NOTIFY, EV_VIDEO_INFO, NULL);
        }
        start_buffering(e, now, e->play_wanted ? ST_PLAYING : ST_BUFFERING);
        return now;
    case PH_BUFFER:
        if (e->buf_announce) {
            e->buf_announce = 0;
            push(ev, n, K_NOTIFY, EV_BUFFERING, NULL);
        }
        if (now >= e->next_tick) {
            if (e->buf_have < e->buf_target) {
                int got = e->buf_target - e->buf_have < SEG_MS ? e->buf_target - e->buf_have : SEG_MS;
                e->buf_have += got;
                snprintf(text, sizeof text, "player=%d,segment=%d,start=%d,duration=%d,bytes=%lld",
                        e->id, e->seg_index, e->seg_index * SEG_MS, SEG_MS,
                        (long long) e->bitrate * SEG_MS / 8000);
                if (param_int(e, P_SEG_MONITOR, 0) == 1) {
                    push(ev, n, K_SEG, 0, text);
                }
                if (param_int(e, P_HTTP_MONITOR, 0) == 1) {
                    push(ev, n, K_HTTP, 0, text);
                }
                e->seg_index++;
            }
            push(ev, n, K_NOTIFY, EV_BUFFERING, NULL);
            if (e->buf_have >= e->buf_target) {
                push(ev, n, K_NOTIFY, EV_BUFFER_FINISH, NULL);
                e->phase = PH_READY;
                e->state = e->resume_state;
                e->base = now;
                e->next_report = now;
            } else {
                e->next_tick = now + SEG_FETCH_MS;
            }
        }
        if (e->phase == PH_BUFFER) {
            wake = e->next_tick;
        }
        break;
    case PH_READY:
        if (e->state == ST_PLAYING) {
            double p = cur_pos(e, now);
            if (p >= e->duration) {
                rebase(e, now);
                e->state = ST_COMPLETED;
                push(ev, n, K_NOTIFY, EV_COMPLETION, NULL);
                stub_log(0, TAG, "%p completed at %d ms", (void *) e, e->duration);
            } else {
                long long left = (long long) ((e->duration - p) / rate(e)) + 1;
                wake = now + (left < REPORT_MS ? left : REPORT_MS);
                if (__atomic_load_n(&g_trace, __ATOMIC_SEQ_CST) && now >= e->next_report) {
                    snprintf(text, sizeof text,
                            "type=play,player=%d,position=%lld,duration=%d,speed=%.2f,camera=%d"
                            "$$type=stream,player=%d,bitrate=%d,buffer=%d,width=%d,height=%d,volume=%d,mute=%d",
                            e->id, (long long) p, e->duration, rate(e), e->camera + 1,
                            e->id, e->bitrate, buffered(e, now), video_w(e), video_h(e),
                            e->volume, e->mute);
                    push(ev, n, K_TRACE, 0, text);
                    e->next_report = now + REPORT_MS;
                }
            }
        }
        break;
    default:
        break;
    }
    if (e->bw_pending) {
        e->bw_pending = 0;
        push(ev, n, K_NOTIFY, EV_BITRATE_CHANGED, NULL);
        if (param_int(e, P_BW_MONITOR, 0) == 1) {
            push(ev, n, K_BW, 0, e->bw_text);
        }
    }
    if (e->rotate_dir != 0 && e->phase != PH_FAILED) {
        if (now >= e->next_rotate) {
            e->camera = ((e->camera + e->rotate_dir) % e->cameras + e->cameras) % e->cameras;
            push(ev, n, K_NOTIFY, EV_CAMERA_CHANGED, NULL);
            e->next_rotate = now + (long long) e->frames * FRAME_MS;
        }
        wake = earlier(wake, e->next_rotate);
    }
    return wake;
}

static void check(JNIEnv *env)
{
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
}

static void deliver_info(JNIEnv *env, engine *e, jclass cls, jmethodID fn, const char *text)
{
    if (cls == NULL || fn == NULL) {
        return;
    }
    jobject o = new_object(env, cls);
    jstring s = (*env)->NewStringUTF(env, text);
    if (o != NULL) {
        set_obj(env, o, "info", "Ljava/lang/String;", s);
        (*env)->CallVoidMethod(env, e->self, fn, o);
        check(env);
        (*env)->DeleteLocalRef(env, o);
    }
    (*env)->DeleteLocalRef(env, s);
}

static void deliver(JNIEnv *env, engine *e, out_event *ev)
{
    switch (ev->kind) {
    case K_NOTIFY:
        stub_log(0, TAG, "%p event %d", (void *) e, ev->code);
        if (e->notify_fn != NULL) {
            (*env)->CallVoidMethod(env, e->self, e->notify_fn, (jint) ev->code);
            check(env);
        }
        break;
    case K_SEG:
        deliver_info(env, e, g_seg_cls, e->seg_fn, ev->text);
        break;
    case K_HTTP:
        deliver_info(env, e, g_http_cls, e->http_fn, ev->text);
        break;
    case K_BW:
        deliver_info(env, e, g_bw_cls, e->bw_fn, ev->text);
        break;
    case K_TRACE:
        if (e->trace_fn != NULL) {
            jstring s = (*env)->NewStringUTF(env, ev->text);
            (*env)->CallStaticVoidMethod(env, e->cls, e->trace_fn, s);
            check(env);
            (*env)->DeleteLocalRef(env, s);
        }
        break;
    default:
        break;
    }
}

static void *engine_main(void *arg)
{
    engine *e = arg;
    JNIEnv *env = NULL;
    JavaVMAttachArgs args = { JNI_VERSION_1_6, "PEEngine", NULL };
    if ((*stub_vm)->AttachCurrentThreadAsDaemon(stub_vm, (void **) &env, &args) != JNI_OK) {
        stub_log(3, TAG, "%p cannot attach its thread", arg);
        return NULL;
    }
    out_event *ev = malloc(sizeof(out_event) * MAX_EVENTS);
    pthread_mutex_lock(&e->mu);
    while (!e->quit) {
        int n = 0;
        long long now = stub_uptime_ms();
        long long wake = step(e, now, ev, &n);
        if (n > 0) {
            pthread_mutex_unlock(&e->mu);
            for (int i = 0; i < n; i++) {
                deliver(env, e, &ev[i]);
            }
            pthread_mutex_lock(&e->mu);
            continue;
        }
        if (wake < 0) {
            pthread_cond_wait(&e->cv, &e->mu);
        } else if (wake > now) {
            struct timespec ts;
            clock_gettime(CLOCK_MONOTONIC, &ts);
            long long ns = ts.tv_nsec + (wake - now) * 1000000LL;
            ts.tv_sec += ns / 1000000000LL;
            ts.tv_nsec = ns % 1000000000LL;
            pthread_cond_timedwait(&e->cv, &e->mu, &ts);
        }
    }
    pthread_mutex_unlock(&e->mu);
    free(ev);
    (*stub_vm)->DetachCurrentThread(stub_vm);
    return NULL;
}

/* Ends the engine thread and waits for it; no callback comes after this returns. ctl held. */
static void stop_thread(engine *e)
{
    pthread_mutex_lock(&e->mu);
    if (!e->has_thread) {
        pthread_mutex_unlock(&e->mu);
        return;
    }
    e->quit = 1;
    e->has_thread = 0;
    pthread_cond_signal(&e->cv);
    pthread_t t = e->thread;
    pthread_mutex_unlock(&e->mu);
    if (pthread_equal(t, pthread_self())) {
        pthread_detach(t);
    } else {
        pthread_join(t, NULL);
    }
}

/* ---- natives: lifecycle ---- */

#define PE(name) Java_com_huawei_PEPlayerInterface_PEPlayer_##name

JNIEXPORT jstring JNICALL PE(getVersion)(JNIEnv *env, jclass cls)
{
    (void) cls;
    return (*env)->NewStringUTF(env, stub_version());
}

JNIEXPORT void JNICALL PE(nativeSetEventTraceListener)(JNIEnv *env, jclass cls, jboolean flag)
{
    (void) env;
    (void) cls;
    __atomic_store_n(&g_trace, flag ? 1 : 0, __ATOMIC_SEQ_CST);
}

/* Emits nothing: PEPlayer sets its listener only after this returns. */
JNIEXPORT jlong JNICALL PE(initNative)(JNIEnv *env, jobject thiz)
{
    engine *e = calloc(1, sizeof *e);
    if (e == NULL) {
        return -2;
    }
    pthread_mutex_lock(&g_cls_lock);
    if (!g_cls_done) {
        g_seg_cls = global_class(env, "com/huawei/PEPlayerInterface/PESegDownInfo");
        g_http_cls = global_class(env, "com/huawei/PEPlayerInterface/PEHttpDownInfo");
        g_bw_cls = global_class(env, "com/huawei/PEPlayerInterface/PEBWSwitchInfo");
        g_cls_done = 1;
    }
    pthread_mutex_unlock(&g_cls_lock);
    pthread_mutex_init(&e->ctl, NULL);
    pthread_mutex_init(&e->mu, NULL);
    pthread_condattr_t ca;
    pthread_condattr_init(&ca);
    pthread_condattr_setclock(&ca, CLOCK_MONOTONIC);
    pthread_cond_init(&e->cv, &ca);
    pthread_condattr_destroy(&ca);
    e->self = (*env)->NewGlobalRef(env, thiz);
    jclass c = (*env)->GetObjectClass(env, thiz);
    e->cls = (*env)->NewGlobalRef(env, c);
    e->notify_fn = method(env, c, "pePlayerNotifyFunc", "(I)V", 0);
    e->seg_fn = method(env, c, "pePlayerSegMonitorFunc", "(Ljava/lang/Object;)V", 0);
    e->http_fn = method(env, c, "pePlayerHttpMonitorFunc", "(Ljava/lang/Object;)V", 0);
    e->bw_fn = method(env, c, "pePlayerBWSwitchMonitorFunc", "(Ljava/lang/Object;)V", 0);
    e->trace_fn = method(env, c, "playerEventTraceListenerFunc", "(Ljava/lang/Object;)V", 1);
    (*env)->DeleteLocalRef(env, c);
    e->id = __atomic_add_fetch(&g_next_id, 1, __ATOMIC_SEQ_CST);
    e->speed = 1.0;
    e->sync_speed = 1.0;
    e->cameras = DEFAULT_CAMERAS;
    e->frames = 1;
    e->volume = 10000;
    e->state = ST_IDLE;
    e->phase = PH_OPEN;
    stub_log(0, TAG, "%p created", (void *) e);
    return (jlong) (intptr_t) e;
}

JNIEXPORT jint JNICALL PE(setUrlNative)(JNIEnv *env, jobject thiz, jlong h, jstring url)
{
    (void) thiz;
    engine *e = E(h);
    if (e == NULL || url == NULL) {
        return -1;
    }
    const char *c = (*env)->GetStringUTFChars(env, url, NULL);
    if (c == NULL) {
        return -1;
    }
    pthread_mutex_lock(&e->mu);
    free(e->url);
    e->url = strdup(c);
    parse_url(e);
    pthread_mutex_unlock(&e->mu);
    (*env)->ReleaseStringUTFChars(env, url, c);
    return 0;
}

JNIEXPORT jint JNICALL PE(startNative)(JNIEnv *env, jobject thiz, jlong h)
{
    (void) env;
    (void) thiz;
    engine *e = E(h);
    if (e == NULL) {
        return -1;
    }
    pthread_mutex_lock(&e->ctl);
    stop_thread(e);
    pthread_mutex_lock(&e->mu);
    if (e->released) {
        pthread_mutex_unlock(&e->mu);
        pthread_mutex_unlock(&e->ctl);
        return -1;
    }
    if (param_find(e, P_START_POSITION) != NULL) {
        e->pos = (double) param_int(e, P_START_POSITION, 0);
        param_drop(e, P_START_POSITION);
    } else if (param_int(e, P_REOPEN, 0) != 1) {
        e->pos = 0;
    }
    param_drop(e, P_REOPEN);
    if (e->pos < 0) {
        e->pos = 0;
    }
    if (param_find(e, P_MAIN_CAMERA) != NULL) {
        int c = (int) param_int(e, P_MAIN_CAMERA, 0);
        e->camera = c >= 0 && c < e->cameras ? c : 0;
    } else if (e->camera >= e->cameras) {
        e->camera = 0;
    }
    e->state = ST_PREPARING;
    e->phase = PH_OPEN;
    e->has_error = 0;
    e->play_wanted = 0;
    e->rotate_dir = 0;
    e->quit = 0;
    e->frame_wall = wall_ms();
    int ok = pthread_create(&e->thread, NULL, engine_main, e) == 0;
    e->has_thread = ok;
    if (!ok) {
        e->state = ST_STOPPED;
    }
    stub_log(0, TAG, "%p start %s from %d ms", (void *) e, e->url != NULL ? e->url : "", (int) e->pos);
    pthread_mutex_unlock(&e->mu);
    pthread_mutex_unlock(&e->ctl);
    return ok ? 0 : -1;
}

JNIEXPORT jint JNICALL PE(stopNative)(JNIEnv *env, jobject thiz, jlong h)
{
    (void) env;
    (void) thiz;
    engine *e = E(h);
    if (e == NULL) {
        return -1;
    }
    pthread_mutex_lock(&e->ctl);
    stop_thread(e);
    pthread_mutex_lock(&e->mu);
    rebase(e, stub_uptime_ms());
    if (e->state != ST_IDLE) {
        e->state = ST_STOPPED;
    }
    e->phase = PH_OPEN;
    e->rotate_dir = 0;
    pthread_mutex_unlock(&e->mu);
    pthread_mutex_unlock(&e->ctl);
    return 0;
}

/*
 * Stops the thread (no callback comes after this returns) and drops what the engine holds. The
 * engine record itself stays allocated (a few KB), so a late call with the released handle from
 * another Java thread reads a stopped engine instead of freed memory.
 */
JNIEXPORT void JNICALL PE(releaseNative)(JNIEnv *env, jobject thiz, jlong h)
{
    (void) thiz;
    engine *e = E(h);
    if (e == NULL) {
        return;
    }
    pthread_mutex_lock(&e->ctl);
    stop_thread(e);
    pthread_mutex_lock(&e->mu);
    if (!e->released) {
        e->released = 1;
        e->state = ST_STOPPED;
        e->phase = PH_FAILED;
        (*env)->DeleteGlobalRef(env, e->self);
        (*env)->DeleteGlobalRef(env, e->cls);
        if (e->surface != NULL) {
            (*env)->DeleteGlobalRef(env, e->surface);
            e->surface = NULL;
        }
        for (int i = 0; i < e->nparams; i++) {
            free(e->params[i].s);
        }
        e->nparams = 0;
        stub_log(0, TAG, "%p released", (void *) e);
    }
    pthread_mutex_unlock(&e->mu);
    pthread_mutex_unlock(&e->ctl);
}

/* ---- natives: transport ---- */

JNIEXPORT jint JNICALL PE(playNative)(JNIEnv *env, jobject thiz, jlong h)
{
    (void) env;
    (void) thiz;
    engine *e = E(h);
    int ret = 0;
    if (e == NULL) {
        return -1;
    }
    pthread_mutex_lock(&e->mu);
    long long now = stub_uptime_ms();
    switch (e->state) {
    case ST_PREPARING:
        e->play_wanted = 1;
        break;
    case ST_BUFFERING:
        if (e->phase == PH_BUFFER) {
            e->resume_state = ST_PLAYING;
            break;
        }
        e->base = now; /* buffered and waiting for play */
        e->state = ST_PLAYING;
        e->next_report = now;
        break;
    case ST_PAUSED:
        e->base = now;
        e->state = ST_PLAYING;
        e->next_report = now;
        break;
    case ST_COMPLETED:
        e->pos = 0;
        e->base = now;
        e->state = ST_PLAYING;
        e->next_report = now;
        break;
    case ST_PLAYING:
        break;
    default:
        ret = -1;
        break;
    }
    pthread_cond_signal(&e->cv);
    pthread_mutex_unlock(&e->mu);
    return ret;
}

JNIEXPORT jint JNICALL PE(pauseNative)(JNIEnv *env, jobject thiz, jlong h)
{
    (void) env;
    (void) thiz;
    engine *e = E(h);
    int ret = 0;
    if (e == NULL) {
        return -1;
    }
    pthread_mutex_lock(&e->mu);
    switch (e->state) {
    case ST_PREPARING:
        e->play_wanted = 0;
        break;
    case ST_BUFFERING:
        if (e->phase == PH_BUFFER) {
            e->resume_state = ST_PAUSED;
        } else {
            e->state = ST_PAUSED;
        }
        break;
    case ST_PLAYING:
        rebase(e, stub_uptime_ms());
        e->state = ST_PAUSED;
        break;
    case ST_PAUSED:
        break;
    default:
        ret = -1;
        break;
    }
    pthread_cond_signal(&e->cv);
    pthread_mutex_unlock(&e->mu);
    return ret;
}

/* Moves the position and runs a new buffering round; a paused engine stays paused after it. */
JNIEXPORT jint JNICALL PE(seekToNative)(JNIEnv *env, jobject thiz, jlong h, jint ms)
{
    (void) env;
    (void) thiz;
    engine *e = E(h);
    int ret = 0;
    if (e == NULL) {
        return -1;
    }
    if (ms < 0) {
        ms = 0;
    }
    pthread_mutex_lock(&e->mu);
    long long now = stub_uptime_ms();
    if (e->state == ST_IDLE || e->state == ST_STOPPED || e->phase == PH_OPEN || e->phase == PH_PROBE) {
        if (e->phase == PH_FAILED) {
            ret = -1;
        } else if (e->state == ST_PREPARING) {
            e->pos = ms;
        } else {
            param *p = param_slot(e, P_START_POSITION);
            if (p != NULL) {
                p->kind = 'I';
                p->i = ms;
            }
        }
    } else if (e->phase == PH_FAILED) {
        ret = -1;
    } else {
        int paused = e->state == ST_PAUSED
                || (e->phase == PH_BUFFER && e->resume_state == ST_PAUSED);
        rebase(e, now);
        e->pos = ms > e->duration ? e->duration : ms;
        e->play_wanted = 0;
        start_buffering(e, now, paused ? ST_PAUSED : ST_BUFFERING);
        pthread_cond_signal(&e->cv);
    }
    pthread_mutex_unlock(&e->mu);
    stub_log(0, TAG, "%p seek to %d ms: %d", (void *) e, (int) ms, ret);
    return ret;
}

JNIEXPORT jint JNICALL PE(getStateNative)(JNIEnv *env, jobject thiz, jlong h)
{
    (void) env;
    (void) thiz;
    engine *e = E(h);
    if (e == NULL) {
        return ST_STOPPED;
    }
    pthread_mutex_lock(&e->mu);
    int s = e->state;
    pthread_mutex_unlock(&e->mu);
    return s;
}

/* Steps a paused engine by ms of media. */
JNIEXPORT jint JNICALL PE(playFrameByFrameNative)(JNIEnv *env, jobject thiz, jlong h, jint ms)
{
    (void) env;
    (void) thiz;
    engine *e = E(h);
    int ret = -1;
    if (e == NULL) {
        return -1;
    }
    pthread_mutex_lock(&e->mu);
    if (e->state == ST_PAUSED) {
        e->pos += ms;
        if (e->pos > e->duration) {
            e->pos = e->duration;
        }
        if (e->pos < 0) {
            e->pos = 0;
        }
        e->frame_wall = wall_ms();
        ret = 0;
    }
    pthread_mutex_unlock(&e->mu);
    return ret;
}

JNIEXPORT jint JNICALL PE(stopPlayingFrameByFrameNative)(JNIEnv *env, jobject thiz, jlong h)
{
    (void) env;
    (void) thiz;
    return E(h) != NULL ? 0 : -1;
}

/* ---- natives: cameras ---- */

/* Rotates one camera per step in the direction's sign until stopRotatingNative (0 stops too). */
JNIEXPORT jint JNICALL PE(setRotationDirectionNative)(JNIEnv *env, jobject thiz, jlong h, jint dir)
{
    (void) env;
    (void) thiz;
    engine *e = E(h);
    int ret = 0;
    if (e == NULL) {
        return -1;
    }
    pthread_mutex_lock(&e->mu);
    if (!e->has_thread || e->phase == PH_FAILED) {
        ret = -1;
    } else {
        e->rotate_dir = dir > 0 ? 1 : (dir < 0 ? -1 : 0);
        e->frames = (int) param_int(e, P_FRAMES_PER_CAMERA, 1);
        if (e->frames < 1) {
            e->frames = 1;
        }
        e->next_rotate = stub_uptime_ms();
        pthread_cond_signal(&e->cv);
    }
    pthread_mutex_unlock(&e->mu);
    return ret;
}

JNIEXPORT jint JNICALL PE(stopRotatingNative)(JNIEnv *env, jobject thiz, jlong h)
{
    (void) env;
    (void) thiz;
    engine *e = E(h);
    if (e == NULL) {
        return -1;
    }
    pthread_mutex_lock(&e->mu);
    e->rotate_dir = 0;
    pthread_mutex_unlock(&e->mu);
    return 0;
}

JNIEXPORT jint JNICALL PE(blockFreeViewNative)(JNIEnv *env, jobject thiz, jlong h)
{
    (void) env;
    (void) thiz;
    return E(h) != NULL ? 0 : -1;
}

JNIEXPORT jint JNICALL PE(redrawFrameNative)(JNIEnv *env, jobject thiz, jlong h)
{
    (void) env;
    (void) thiz;
    return E(h) != NULL ? 0 : -1;
}

JNIEXPORT jint JNICALL PE(setPlaybackSyncMultiPlayerNative)(JNIEnv *env, jobject thiz, jlong h, jint sync)
{
    (void) env;
    (void) thiz;
    (void) sync;
    return E(h) != NULL ? 0 : -1;
}

/* 0 gives this player the sound of the group, 1 takes it away. */
JNIEXPORT jint JNICALL PE(syncAudioForNewBasePlayerNative)(JNIEnv *env, jobject thiz, jlong h, jint sync)
{
    (void) env;
    (void) thiz;
    engine *e = E(h);
    if (e == NULL) {
        return -1;
    }
    pthread_mutex_lock(&e->mu);
    e->sync_audio = sync;
    pthread_mutex_unlock(&e->mu);
    return 0;
}

/* The stand-in encodes nothing, so it cannot write a bullet-time MP4. */
JNIEXPORT jint JNICALL PE(generateBulletTimeMp4Native)(JNIEnv *env, jobject thiz, jlong h, jstring path)
{
    (void) env;
    (void) thiz;
    (void) h;
    (void) path;
    return -1;
}

/* Mask of the FOV_TILES tiles whose centres are nearest the view (see the top of the file). */
static unsigned long long fov_mask(engine *e)
{
    static const int ring_tiles[6] = {3, 6, 12, 12, 6, 3};
    double dist[42];
    unsigned long long mask = 0;
    pthread_mutex_lock(&e->mu);
    double lon = e->view_lon, lat = e->view_lat;
    pthread_mutex_unlock(&e->mu);
    for (int ring = 0, t = 0; ring < 6; ring++) {
        for (int k = 0; k < ring_tiles[ring]; k++, t++) {
            double tlat = (-75 + 30 * ring) * M_PI / 180;
            double tlon = (k + 0.5) * 2 * M_PI / ring_tiles[ring];
            dist[t] = -(sin(lat) * sin(tlat) + cos(lat) * cos(tlat) * cos(lon - tlon));
        }
    }
    for (int n = 0; n < FOV_TILES; n++) {
        int best = -1;
        for (int t = 0; t < 42; t++) {
            if (!(mask >> t & 1) && (best < 0 || dist[t] < dist[best])) {
                best = t;
            }
        }
        mask |= 1ULL << best;
    }
    return mask;
}

/* The tiles the stream carries; the engine's tiles follow the view at once, whatever the time. */
JNIEXPORT jlong JNICALL PE(getTiletRenderMaskNative)(JNIEnv *env, jobject thiz, jlong h, jlong timeline)
{
    (void) env;
    (void) thiz;
    (void) timeline;
    return E(h) != NULL ? (jlong) fov_mask(E(h)) : 0;
}

/* 8 bytes of the mask, lowest first, then 0x80 | tile for each tile of the mask. */
JNIEXPORT jbyteArray JNICALL PE(getTileRenderArrayNative)(JNIEnv *env, jobject thiz, jlong h, jlong timeline)
{
    (void) thiz;
    (void) timeline;
    jbyte b[8 + FOV_TILES];
    unsigned long long mask = E(h) != NULL ? fov_mask(E(h)) : 0;
    memset(b, 0, sizeof b);
    for (int i = 0, n = 8; i < 64; i++) {
        if (i < 8) {
            b[i] = (jbyte) (mask >> (8 * i));
        }
        if (mask >> i & 1) {
            b[n++] = (jbyte) (0x80 | i);
        }
    }
    jbyteArray a = (*env)->NewByteArray(env, sizeof b);
    if (a != NULL) {
        (*env)->SetByteArrayRegion(env, a, 0, sizeof b, b);
    }
    return a;
}

/* ---- natives: parameters ---- */

/*
 * Boxed numbers and strings are kept by key. Of the objects, the Surface is held, PEDisplay gives
 * the display size, PERect the zoomed width, PEVolume the volume and PECoordinate the view;
 * the others (PEAspectRatio, PERotation, PEFontStyle, DRM) change no answer of this engine and
 * are accepted as they are.
 */
JNIEXPORT jint JNICALL PE(setParamNative)(JNIEnv *env, jobject thiz, jlong h, jint key, jobject value)
{
    (void) thiz;
    engine *e = E(h);
    if (e == NULL || value == NULL) {
        return -1;
    }
    param pv;
    int obj = 0, a = 0, b = 0, c4 = 0, z = 0;
    double lon = 0, lat = 0;
    jobject surface = NULL;
    memset(&pv, 0, sizeof pv);
    if (is_a(env, value, "java/lang/Double") || is_a(env, value, "java/lang/Float")) {
        jclass c = find_class(env, "java/lang/Number");
        pv.kind = 'D';
        pv.d = (*env)->CallDoubleMethod(env, value, method(env, c, "doubleValue", "()D", 0));
        (*env)->DeleteLocalRef(env, c);
    } else if (is_a(env, value, "java/lang/Number")) {
        jclass c = find_class(env, "java/lang/Number");
        pv.kind = is_a(env, value, "java/lang/Long") ? 'J' : 'I';
        pv.i = (*env)->CallLongMethod(env, value, method(env, c, "longValue", "()J", 0));
        (*env)->DeleteLocalRef(env, c);
    } else if (is_a(env, value, "java/lang/Boolean")) {
        jclass c = find_class(env, "java/lang/Boolean");
        pv.kind = 'I';
        pv.i = (*env)->CallBooleanMethod(env, value, method(env, c, "booleanValue", "()Z", 0));
        (*env)->DeleteLocalRef(env, c);
    } else if (is_a(env, value, "java/lang/String")) {
        const char *c = (*env)->GetStringUTFChars(env, value, NULL);
        pv.kind = 'S';
        pv.s = strdup(c != NULL ? c : "");
        if (c != NULL) {
            (*env)->ReleaseStringUTFChars(env, value, c);
        }
    } else if (is_a(env, value, "android/view/Surface")) {
        obj = 'S';
        surface = (*env)->NewGlobalRef(env, value);
    } else if (is_a(env, value, "com/huawei/PEPlayerInterface/PEDisplay")) {
        obj = 'D';
        a = int_field(env, value, "width", 0);
        b = int_field(env, value, "height", 0);
    } else if (is_a(env, value, "com/huawei/PEPlayerInterface/PERect")) {
        obj = 'R';
        c4 = int_field(env, value, "width", 0);
        z = int_field(env, value, "isZoom", 1);
    } else if (is_a(env, value, "com/huawei/PEPlayerInterface/PECoordinate")) {
        jfieldID lo = field(env, value, "longitude", "D");
        jfieldID la = field(env, value, "latitude", "D");
        obj = 'C';
        lon = lo != NULL ? (*env)->GetDoubleField(env, value, lo) : 0;
        lat = la != NULL ? (*env)->GetDoubleField(env, value, la) : 0;
    } else if (is_a(env, value, "com/huawei/PEPlayerInterface/PEVolume")) {
        jfieldID f = field(env, value, "mute", "Z");
        obj = 'V';
        a = int_field(env, value, "volume", 10000);
        b = f != NULL && (*env)->GetBooleanField(env, value, f);
    }
    check(env);
    pthread_mutex_lock(&e->mu);
    if (pv.kind != 0) {
        param *p = param_slot(e, key);
        if (p != NULL) {
            *p = pv;
            p->key = key;
        } else {
            free(pv.s);
        }
        if (key == P_SPEED || key == P_MULTI_SPEED || key == P_SYNC_SPEED) {
            double v = pv.kind == 'D' ? pv.d : (double) pv.i;
            if (v > 0) {
                rebase(e, stub_uptime_ms());
                if (key == P_SYNC_SPEED) {
                    e->sync_speed = v;
                } else {
                    e->speed = v;
                }
                pthread_cond_signal(&e->cv);
            }
        } else if (key == P_AUDIO_LANG && pv.kind == 'S') {
            snprintf(e->audio_track, sizeof e->audio_track, "%s", pv.s);
        }
    } else if (obj == 'S') {
        jobject old = e->surface;
        e->surface = surface;
        surface = old;
    } else if (obj == 'D') {
        e->disp_w = a;
        e->disp_h = b;
    } else if (obj == 'R') {
        e->zoom_w = c4;
        e->zoomed = z;
    } else if (obj == 'V') {
        e->volume = a;
        e->mute = b;
    } else if (obj == 'C') {
        e->view_lon = lon;
        e->view_lat = lat;
    }
    pthread_mutex_unlock(&e->mu);
    if (surface != NULL) {
        (*env)->DeleteGlobalRef(env, surface);
    }
    return 0;
}

JNIEXPORT jint JNICALL PE(selectNative)(JNIEnv *env, jobject thiz, jlong h, jstring ids)
{
    (void) thiz;
    engine *e = E(h);
    if (e == NULL || ids == NULL) {
        return -1;
    }
    const char *c = (*env)->GetStringUTFChars(env, ids, NULL);
    pthread_mutex_lock(&e->mu);
    param *p = param_slot(e, 0);
    if (p != NULL) {
        p->kind = 'S';
        p->s = strdup(c != NULL ? c : "");
    }
    pthread_mutex_unlock(&e->mu);
    if (c != NULL) {
        (*env)->ReleaseStringUTFChars(env, ids, c);
    }
    return 0;
}

/* A new bitrate is reported by the engine thread: bitrate changed, and the BW monitor if on. */
static void switch_bitrate(engine *e, int bps)
{
    if (bps <= 0 || bps == e->bitrate) {
        return;
    }
    snprintf(e->bw_text, sizeof e->bw_text, "from=%d,to=%d", e->bitrate, bps);
    e->bitrate = bps;
    e->bw_pending = 1;
    pthread_cond_signal(&e->cv);
}

JNIEXPORT jint JNICALL PE(switchNative)(JNIEnv *env, jobject thiz, jlong h, jint key, jobject value)
{
    (void) thiz;
    engine *e = E(h);
    int ret = 0;
    if (e == NULL || value == NULL) {
        return -1;
    }
    char s[64] = "";
    long long i = 0;
    double d = 0;
    int kind = 0;
    if (is_a(env, value, "java/lang/String")) {
        const char *c = (*env)->GetStringUTFChars(env, value, NULL);
        snprintf(s, sizeof s, "%s", c != NULL ? c : "");
        if (c != NULL) {
            (*env)->ReleaseStringUTFChars(env, value, c);
        }
        kind = 'S';
    } else if (is_a(env, value, "java/lang/Number")) {
        jclass c = find_class(env, "java/lang/Number");
        i = (*env)->CallLongMethod(env, value, method(env, c, "longValue", "()J", 0));
        check(env);
        d = (*env)->CallDoubleMethod(env, value, method(env, c, "doubleValue", "()D", 0));
        (*env)->DeleteLocalRef(env, c);
        kind = 'N';
    }
    check(env);
    pthread_mutex_lock(&e->mu);
    switch (key) {
    case S_BITRATE:
    case S_SMOOTH_BITRATE:
        if (kind == 'N') {
            switch_bitrate(e, (int) i);
        } else {
            ret = -1;
        }
        break;
    case S_ROTATION_BITRATE:
        if (kind == 'N' && i > 0) {
            e->rot_bitrate = (int) i;
        } else {
            ret = -1;
        }
        break;
    case S_AUDIO_TRACK:
        snprintf(e->audio_track, sizeof e->audio_track, "%s", s);
        break;
    case S_WEBVTT_TRACK:
        snprintf(e->text_track, sizeof e->text_track, "%s", s);
        break;
    case S_TRICK_SPEED:
        if (kind == 'N' && d > 0) {
            rebase(e, stub_uptime_ms());
            e->speed = d;
            pthread_cond_signal(&e->cv);
        } else {
            ret = -1;
        }
        break;
    default:
        ret = -1;
        break;
    }
    pthread_mutex_unlock(&e->mu);
    return ret;
}

JNIEXPORT jint JNICALL PE(switchRotationBandwidthNative)(JNIEnv *env, jobject thiz, jlong h, jint bw)
{
    (void) env;
    (void) thiz;
    engine *e = E(h);
    if (e == NULL) {
        return -1;
    }
    if (bw <= 0) {
        return -1;
    }
    pthread_mutex_lock(&e->mu);
    e->rot_bitrate = bw;
    pthread_mutex_unlock(&e->mu);
    return 0;
}

/* ---- natives: information ---- */

JNIEXPORT jint JNICALL PE(getInfoIntegerNative)(JNIEnv *env, jobject thiz, jlong h, jint key)
{
    (void) env;
    (void) thiz;
    engine *e = E(h);
    int v = 0;
    if (e == NULL) {
        return 0;
    }
    pthread_mutex_lock(&e->mu);
    long long now = stub_uptime_ms();
    switch (key) {
    case 243122910: /* duration ms */
    case 288745119: /* time-shift range */
        v = e->duration;
        break;
    case 209520269: /* buffering % */
        v = buffer_percent(e);
        break;
    case 209520535: /* buffered ms (BUFFER_LENTH) */
        v = buffered(e, now);
        break;
    case 18068240: /* current camera, 0-based */
        v = e->camera;
        break;
    case 347101712: /* prepared value: plain pause/resume */
        v = 1;
        break;
    case 442118945: /* current bitrate (PLAY_BITRATE) */
        v = e->bitrate;
        break;
    case 239896582: /* rotation bitrate */
        v = e->rot_bitrate > 0 ? e->rot_bitrate : e->bitrate;
        break;
    case 288945948: /* detail of the last error */
        v = e->has_error ? e->err_spec : 0;
        break;
    case 494716439: /* segment ms (GET_MEDIA_SEG_DURATION) */
        v = SEG_MS;
        break;
    case 442119182: /* media type: 1 live, 0 VOD (GET_MEDIA_TYPE) */
        v = param_int(e, P_VIDEO_TYPE, 0) == 1 ? 1 : 0;
        break;
    case 540608279: /* audio present (GET_AUDIO_DETECTED) */
        v = e->naudio > 0 ? 1 : 0;
        break;
    case 210077655: /* key frames shown: one per segment (I_FRAME_NUM) */
        v = (int) cur_pos(e, now) / SEG_MS;
        break;
    case 288674646: /* CC on (CC_SWITCH) */
        v = (int) param_int(e, P_CC_ON, 0);
        break;
    case 292910744: /* SMPTE subtitles on (SMPTE_SWITCH_STATUS) */
        v = (int) param_int(e, P_SMPTE_ON, 0);
        break;
    default:
        /* 288424924 buffer-check error, 35258801 bullet time, 35717712 RTP loss, 323012696
           dropped frames, 288675664 CC id, 18068232 STB format, 495264545 and the rest: none
           of these happen in this engine */
        v = 0;
        break;
    }
    pthread_mutex_unlock(&e->mu);
    return v;
}

JNIEXPORT jlong JNICALL PE(getInfoLongLongNative)(JNIEnv *env, jobject thiz, jlong h, jint key)
{
    (void) env;
    (void) thiz;
    engine *e = E(h);
    long long v;
    if (e == NULL) {
        return 0;
    }
    pthread_mutex_lock(&e->mu);
    switch (key) {
    case 31611379: /* wall-clock time of the current frame */
        v = frame_time(e);
        break;
    case 442119822: /* program date: only live streams carry one */
        v = param_int(e, P_VIDEO_TYPE, 0) == 1 ? frame_time(e) : 0;
        break;
    default:
        /* 442120087 position, 240768228 render timestamp, 442119204 absolute time, 442185623
           playing time, 18068230: the media time of the frame shown */
        v = (long long) cur_pos(e, stub_uptime_ms());
        break;
    }
    pthread_mutex_unlock(&e->mu);
    return v;
}

JNIEXPORT jdouble JNICALL PE(getInfoDoubleNative)(JNIEnv *env, jobject thiz, jlong h, jint key)
{
    (void) env;
    (void) thiz;
    engine *e = E(h);
    double v = 0;
    if (e == NULL) {
        return 0;
    }
    pthread_mutex_lock(&e->mu);
    switch (key) {
    case 540346013: /* stream frame rate (VIDEO_INFO_FPS) */
        v = 1000.0 / FRAME_MS;
        break;
    case 539821725: /* frames shown per second (VIDOE_FPS) */
        v = e->state == ST_PLAYING ? 1000.0 / FRAME_MS * rate(e) : 0;
        break;
    default:
        v = 0;
        break;
    }
    pthread_mutex_unlock(&e->mu);
    return v;
}

JNIEXPORT jstring JNICALL PE(getInfoStringNative)(JNIEnv *env, jobject thiz, jlong h, jint key)
{
    (void) thiz;
    engine *e = E(h);
    char v[64] = "";
    if (e == NULL) {
        return (*env)->NewStringUTF(env, "");
    }
    pthread_mutex_lock(&e->mu);
    switch (key) {
    case 442118878: /* current audio track (PRESENT_AUDIO) */
        for (int i = 0; i < e->naudio; i++) {
            if (strcmp(e->audio[i], e->audio_track) == 0) {
                snprintf(v, sizeof v, "%s", e->audio[i]);
            }
        }
        if (v[0] == '\0' && e->naudio > 0) {
            snprintf(v, sizeof v, "%s", e->audio[0]);
        }
        break;
    case 442120030: /* current WebVTT track */
        snprintf(v, sizeof v, "%s", e->text_track);
        break;
    default: /* 292910733 SMPTE: the streams carry none */
        break;
    }
    pthread_mutex_unlock(&e->mu);
    return (*env)->NewStringUTF(env, v);
}

JNIEXPORT jobjectArray JNICALL PE(getInfoStringArrayNative)(JNIEnv *env, jobject thiz, jlong h, jint key)
{
    (void) thiz;
    engine *e = E(h);
    char names[MAX_AUDIO][32];
    int n = 0;
    if (e != NULL && key == 192505694) { /* audio tracks (AUDIO_TRACK_INFO) */
        pthread_mutex_lock(&e->mu);
        n = e->naudio;
        memcpy(names, e->audio, sizeof names);
        pthread_mutex_unlock(&e->mu);
    }
    /* 494716318 WebVTT and 292910742 SMPTE tracks: the streams carry none */
    jclass sc = find_class(env, "java/lang/String");
    jobjectArray a = (*env)->NewObjectArray(env, n, sc, NULL);
    for (int i = 0; a != NULL && i < n; i++) {
        jstring s = (*env)->NewStringUTF(env, names[i]);
        (*env)->SetObjectArrayElement(env, a, i, s);
        (*env)->DeleteLocalRef(env, s);
    }
    (*env)->DeleteLocalRef(env, sc);
    return a;
}

JNIEXPORT jintArray JNICALL PE(getInfoIntArrayNative)(JNIEnv *env, jobject thiz, jlong h, jint key)
{
    (void) thiz;
    engine *e = E(h);
    jint v[2];
    int n = 0;
    if (e != NULL && key == 191542868) { /* rotation bitrates: the one the stream has */
        pthread_mutex_lock(&e->mu);
        v[0] = e->rot_bitrate > 0 ? e->rot_bitrate : e->bitrate;
        n = v[0] > 0 ? 1 : 0;
        pthread_mutex_unlock(&e->mu);
    }
    jintArray a = (*env)->NewIntArray(env, n);
    if (a != NULL && n > 0) {
        (*env)->SetIntArrayRegion(env, a, 0, n, v);
    }
    return a;
}

JNIEXPORT jobject JNICALL PE(getInfoClassNative)(JNIEnv *env, jobject thiz, jlong h, jint key)
{
    (void) thiz;
    engine *e = E(h);
    jobject o = NULL;
    if (e == NULL) {
        return NULL;
    }
    pthread_mutex_lock(&e->mu);
    int w = video_w(e), ht = video_h(e), br = e->bitrate;
    int zw = e->zoom_w, zoomed = e->zoomed;
    int dw = e->disp_w;
    pthread_mutex_unlock(&e->mu);
    switch (key) {
    case 541951001: /* video info */
        o = new_named(env, "com/huawei/PEPlayerInterface/PEVideoInfo");
        if (o != NULL) {
            set_int(env, o, "width", w);
            set_int(env, o, "height", ht);
            set_int(env, o, "displayWidthRatio", w);
            set_int(env, o, "displayHeightRatio", ht);
            set_int(env, o, "bitrate", br);
        }
        break;
    case 288675286: /* closed-caption languages: the streams carry none */
        o = new_named(env, "com/huawei/PEPlayerInterface/PECCMulLangs");
        if (o != NULL) {
            jclass sc = find_class(env, "java/lang/String");
            jobjectArray names = (*env)->NewObjectArray(env, 0, sc, NULL);
            jintArray seq = (*env)->NewIntArray(env, 0);
            set_int(env, o, "amount", 0);
            set_obj(env, o, "name", "[Ljava/lang/String;", names);
            set_obj(env, o, "seq", "[I", seq);
            (*env)->DeleteLocalRef(env, sc);
        }
        break;
    case 18068233: /* shown width (STB_RECT_INFO): of the zoom, else of the display */
        o = new_named(env, "com/huawei/PEPlayerInterface/PESTBRect");
        if (o != NULL) {
            set_int(env, o, "width", zoomed ? zw : dw);
        }
        break;
    default:
        break;
    }
    return o;
}

/*
 * Key 0 (PEDataType.PE_DATA_TYPE_VIDEO_FRAME): the frame shown, I420 at the video size. The
 * stand-in draws a flat picture whose brightness follows the camera and the second of media time.
 */
JNIEXPORT jobject JNICALL PE(getDataClassNative)(JNIEnv *env, jobject thiz, jlong h, jint key)
{
    (void) thiz;
    engine *e = E(h);
    if (e == NULL || key != 0) {
        return NULL;
    }
    pthread_mutex_lock(&e->mu);
    int w = video_w(e), ht = video_h(e);
    int luma = 16 + (e->camera * 37 + (int) cur_pos(e, stub_uptime_ms()) / 1000 * 11) % 220;
    pthread_mutex_unlock(&e->mu);
    if (w <= 0 || ht <= 0) {
        return NULL;
    }
    jobject o = new_named(env, "com/huawei/PEPlayerInterface/PEVideoFrame");
    if (o == NULL) {
        return NULL;
    }
    int ysize = w * ht;
    int csize = ((w + 1) / 2) * ((ht + 1) / 2);
    jbyte *buf = malloc((size_t) ysize + 2 * csize);
    jbyteArray pixel = (*env)->NewByteArray(env, ysize + 2 * csize);
    if (buf != NULL && pixel != NULL) {
        memset(buf, luma, ysize);
        memset(buf + ysize, 128, 2 * csize);
        (*env)->SetByteArrayRegion(env, pixel, 0, ysize + 2 * csize, buf);
        set_obj(env, o, "pixel", "[B", pixel);
    }
    free(buf);
    set_int(env, o, "width", w);
    set_int(env, o, "height", ht);
    return o;
}

/* The last error, or null when there was none since the last start. */
JNIEXPORT jobject JNICALL PE(getLastErrorNative)(JNIEnv *env, jobject thiz, jlong h)
{
    (void) thiz;
    engine *e = E(h);
    if (e == NULL) {
        return NULL;
    }
    pthread_mutex_lock(&e->mu);
    int has = e->has_error, code = e->err_code, spec = e->err_spec;
    pthread_mutex_unlock(&e->mu);
    if (!has) {
        return NULL;
    }
    jobject o = new_named(env, "com/huawei/PEPlayerInterface/PEError");
    if (o != NULL) {
        set_int(env, o, "code", code);
        set_int(env, o, "spec", spec);
    }
    return o;
}
