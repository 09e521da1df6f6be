package com.quavatro.inke.base.track;

import android.support.annotation.NonNull;
import android.support.annotation.Size;

import java.util.List;

/**
 * Sends a batch of records; reports the outcome by running onSuccess or onFailure.
 */
public interface TrackUploader {

    void upload(@NonNull @Size(min = 1) List<TrackData> list, @NonNull Runnable onSuccess, @NonNull Runnable onFailure);
}
