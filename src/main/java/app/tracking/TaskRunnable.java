/*
 * Carries one of five unrelated jobs, chosen by the constructor through taskType, with up to three
 * untyped slots for its inputs. Type 0 renders an ad view to PNG and broadcasts it. Type 1 stores
 * default event parameters for an app, and type 2 hands an event to the measurement service. Type
 * 3 logs an "_err" event, and type 4 lays out alert dialog views. Each constructor fills first,
 * second and third in its own order. run casts the slots back by taskType, so a constructor and
 * its case must agree on the slot order.
 */
package app.tracking;

import app.common.ServiceHolder;
import app.daltalix.config.AppMeasurementHolder;
import app.daltalix.config.DatabaseHelper;
import app.daltalix.config.EventMetadataWriter;
import app.measurement.MeasureValue;
import app.daltalix.config.MeasurementContext;
import app.daltalix.config.MeasurementEvent;
import app.daltalix.config.MeasurementLogger;
import app.daltalix.config.MeasurementService;
import app.daltalix.config.ParamBundleWrapper;
import app.service.ipc.Preconditions;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertController;

import com.appnexus.opensdk.j_2;
import com.appnexus.opensdk.utils.Clog;
import com.google.android.gms.internal.measurement.c1_2;
import com.google.android.gms.internal.measurement.d1_2;
import com.google.android.gms.internal.measurement.g1_2;
import com.google.android.gms.internal.measurement.h1_2;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;

public final class TaskRunnable implements Runnable {
    /**
     * Takes values 0 to 4; value 4 is served by the default branch of run.
     */
    public final int taskType;
    /**
     * What each slot holds depends on the constructor that filled it.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Type 3: first is the holder, second the package name, third the error parameters.
     */
    public TaskRunnable(ServiceHolder holder, String packageName, Bundle bundle) {
        taskType = 3;
        this.first = holder;
        this.second = packageName;
        this.third = bundle;
    }

    /**
     * Type 1 reverses type 3's order: the holder goes in third and the bundle in first.
     */
    public TaskRunnable(AppMeasurementHolder holder, String packageName, Bundle bundle) {
        taskType = 1;
        this.third = holder;
        this.second = packageName;
        this.first = bundle;
    }

    public TaskRunnable(AppMeasurementHolder holder, MeasurementEvent event, String packageName) {
        taskType = 2;
        this.first = holder;
        this.third = event;
        this.second = packageName;
    }

    /**
     * Type 0: first is the Context used to broadcast, second the auction key, third the view to
     * capture.
     */
    public TaskRunnable(j_2 adView, Context context, String auctionKey) {
        taskType = 0;
        this.third = adView;
        this.first = context;
        this.second = auctionKey;
    }

    /**
     * Type 4: second is the controller, and the two views go in third and first.
     */
    public TaskRunnable(AlertController controller, View view, View buttonFrame) {
        taskType = 4;
        this.second = controller;
        this.third = view;
        this.first = buttonFrame;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0: {
                j_2 adView = (j_2) this.third;
                // The bitmap uses the measured size. Bitmap.createBitmap throws if either
                // dimension is 0, so the view must already be measured.
                Bitmap bitmap = Bitmap.createBitmap(adView.getMeasuredWidth(), adView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                adView.draw(new Canvas(bitmap));
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument 0 is ignored. The byte array is null
                // only when compress reports failure.
                byte[] byteArray = bitmap.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream) ? byteArrayOutputStream.toByteArray() : null;
                if (byteArray == null) {
                    Clog.e(Clog.baseLogTag, "PBImplementation.captureImage(:::) -- imageBytes is NULL.");
                    return;
                }
                Clog.d(Clog.baseLogTag, "PITBULL image size: " + byteArray.length + " bytes");
                // Uri.encode percent-escapes the auction key, so characters such as & or = stay
                // inside the auction_info value.
                String uriStr = "appnexuspb://app?auction_info=" + Uri.encode((String) second);
                Intent intent = new Intent("com.appnexus.opensdk.BROADCAST", Uri.parse(uriStr));
                intent.putExtra("image", byteArray);
                ((Context) first).sendBroadcast(intent);
                return;
            }
            case 1: {
                AppMeasurementHolder appMeasurementHolder = (AppMeasurementHolder) third;
                String appId = (String) second;
                Bundle bundle = (Bundle) first;
                DatabaseHelper database = appMeasurementHolder.service.database;
                MeasurementService.checkInitialized(database);
                database.checkThread();
                database.checkInitialized();
                Preconditions.checkNotEmpty(appId);
                Preconditions.checkNotEmpty("dep");
                TextUtils.isEmpty("");
                MeasurementContext context = database.context;
                ParamBundleWrapper params;
                // A null or empty bundle still produces a row, holding an empty parameter list.
                if (bundle != null && !bundle.isEmpty()) {
                    // Drop parameters with a null name or a value that cannot be stored
                    Bundle copy = new Bundle(bundle);
                    Iterator<String> iterator = copy.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if (key == null) {
                            MeasurementLogger logger = context.logger;
                            MeasurementContext.checkInitialized(logger);
                            logger.error.log("Param name can't be null");
                            iterator.remove();
                            continue;
                        }
                        MeasureValue utils = context.utils;
                        MeasurementContext.checkNotNull(utils);
                        // A null normalized value drops the key with a warning. Any other result
                        // is written back into the copy under the same key.
                        Object value = utils.normalizeValue(copy.get(key), key);
                        if (value == null) {
                            MeasurementLogger logger = context.logger;
                            MeasurementContext.checkInitialized(logger);
                            String paramName = context.names.formatParamName(key);
                            logger.warning.logValue(paramName, "Param value can't be null");
                            iterator.remove();
                            continue;
                        }
                        MeasureValue valueUtils = context.utils;
                        MeasurementContext.checkNotNull(valueUtils);
                        valueUtils.putValue(copy, key, value);
                    }
                    params = new ParamBundleWrapper(copy);
                } else {
                    params = new ParamBundleWrapper(new Bundle());
                }
                EventMetadataWriter writer = database.owner.metadataWriter;
                MeasurementService.checkInitialized(writer);
                c1_2 builder = d1_2.v();
                if (builder.c) {
                    builder.p();
                    builder.c = false;
                }
                d1_2.H(0L, (d1_2) builder.b);
                BaseBundle paramBundle = params.bundle;
                // Each kept key becomes one parameter entry named by the key. The metadata writer
                // fills in its value, and the entry is added to the event builder.
                for (String key : paramBundle.keySet()) {
                    g1_2 paramBuilder = h1_2.v();
                    paramBuilder.r(key);
                    Object value = paramBundle.get(key);
                    Preconditions.checkNotNull(value);
                    writer.writeValue(paramBuilder, value);
                    builder.s(paramBuilder);
                }
                // The built message is serialized to bytes and stored as the parameters blob.
                byte[] data = ((d1_2) builder.m()).i();
                MeasurementLogger logger = context.logger;
                MeasurementContext.checkInitialized(logger);
                logger.verbose.logValues("Saving default event parameters, appId, data size", context.names.formatName(appId), Integer.valueOf(data.length));
                ContentValues contentValues = new ContentValues();
                contentValues.put("app_id", appId);
                contentValues.put("parameters", data);
                try {
                    // Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE, so a row that
                    // clashes on a unique constraint is replaced. A return of -1 means the insert
                    // failed.
                    if (database.getDatabase().insertWithOnConflict("default_event_params", null, contentValues, 5) == -1) {
                        MeasurementContext.checkInitialized(logger);
                        logger.error.logValue(MeasurementLogger.appIdLabel(appId), "Failed to insert default event parameters (got -1). appId");
                        return;
                    }
                    return;
                } catch (SQLiteException e) {
                    MeasurementContext.checkInitialized(logger);
                    logger.error.logValues("Error storing default event parameters. appId", MeasurementLogger.appIdLabel(appId), e);
                    return;
                }
            }
            case 2: {
                AppMeasurementHolder appMeasurementHolder = (AppMeasurementHolder) this.first;
                appMeasurementHolder.service.checkReady();
                appMeasurementHolder.service.processEvent((MeasurementEvent) third, (String) second);
                return;
            }
            case 3: {
                ServiceHolder holder = (ServiceHolder) this.first;
                MeasureValue utils = ((MeasurementService) holder.service).utils();
                MeasurementService measurement = (MeasurementService) holder.service;
                measurement.clock().getClass();
                // Builds an "_err" event from the bundle in third, with origin "auto" and the
                // current time. It is then processed under the package name in second.
                MeasurementEvent event = utils.createEvent("_err", (Bundle) third, "auto", System.currentTimeMillis(), false);
                Preconditions.checkNotNull(event);
                measurement.processEvent(event, (String) second);
                return;
            }
            default: {
                AlertController controller = (AlertController) this.second;
                // The view in third is passed before the view in first.
                AlertController.b(controller.e, (View) this.third, (View) this.first);
            }
        }
    }
}
