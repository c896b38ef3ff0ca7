package com.huawei.playerinterface.outputblocking;

import android.content.Context;
import android.media.MediaRouter;
import android.os.Handler;

/**
 * Watches the media routes of the device. When video is routed to an outside display, the
 * output is not allowed and error 110 (output blocking) is posted to the player's handler.
 */
public class MediaRouterCallback extends MediaRouter.SimpleCallback {
    private final Handler handler;

    public MediaRouterCallback(Context context, Handler handler) {
        this.handler = handler;
        MediaRouter router = (MediaRouter) context.getSystemService(Context.MEDIA_ROUTER_SERVICE);
        if (router != null) {
            router.addCallback(MediaRouter.ROUTE_TYPE_LIVE_VIDEO, this);
            // Checks the route already selected, since the callback reports only later changes.
            check(router.getSelectedRoute(MediaRouter.ROUTE_TYPE_LIVE_VIDEO));
        }
    }

    @Override
    public void onRouteSelected(MediaRouter router, int type, MediaRouter.RouteInfo info) {
        check(info);
    }

    @Override
    public void onRoutePresentationDisplayChanged(MediaRouter router, MediaRouter.RouteInfo info) {
        check(info);
    }

    private void check(MediaRouter.RouteInfo info) {
        if (handler != null && info != null && info.getPresentationDisplay() != null) {
            // arg1 110 is the output-blocking error; it is sent again on every route event that
            // shows a presentation display.
            handler.sendMessage(handler.obtainMessage(100, 110, 0));
        }
    }
}
