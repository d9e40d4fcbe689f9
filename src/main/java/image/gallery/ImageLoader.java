/*
 * Wraps one image source in an Observable that reports load progress and ends once the image is
 * readable on local disk. On subscription, resolvePath maps the source to a local path. An
 * already-readable file jumps straight to 100, http sources go to ImageDownloader,
 * "alarmClockData:image" sources go to ClockImageDownloader, and anything else errors. Work runs
 * on the io scheduler and callbacks arrive on the main thread. cache() replays the recorded
 * events, so extra subscribers don't start another download.
 */
package image.gallery;

import androidx.annotation.NonNull;

import com.calnoto.foreign.other.image.ImageUtils;

import java.io.File;

import rx.Observable;
import rx.Observer;

import schedulers.RxSchedulers;
import rx.android.AndroidSchedulers;

import cache.CacheHub;

public class ImageLoader {

    private final String sourcePath;
    private String resolvedPath;

    public ImageLoader(@NonNull String sourcePath) {

        this.sourcePath = sourcePath;

    }

    public Observable<Integer> load() {

        Observable<Integer> observable = Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Observer<? super Integer> subscriber) {

                subscriber.onNext(0);
                // Stored in the field so getResolvedPath can report it; it is written on the io
                // thread and stays null until a subscription reaches this point.
                resolvedPath = resolvePath(sourcePath);

                if (ImageUtils.isThisBitmapCanRead(resolvedPath)) {

                    subscriber.onNext(100);
                    subscriber.onCompleted();

                } else if (sourcePath.startsWith("http")) {

                    new ImageDownloader().download(subscriber, sourcePath, resolvedPath);

                } else if (sourcePath.startsWith("alarmClockData:image")) {

                    new ClockImageDownloader().download(subscriber, sourcePath, resolvedPath);

                } else {

                    subscriber.onError(new RuntimeException("图片无效"));

                }

            }
        })
                .subscribeOn(RxSchedulers.io())
                .cache()
                .observeOn(AndroidSchedulers.mainThread());
        return observable;

    }

    String resolvePath(@NonNull String source) {

        //优先判决是否为本地路径
        if (source.startsWith("file://")) {//真实存在的存储路径

            return source.substring(7);

        }

        File file = CacheHub.get().getFileCache().get(source);

        if (null != file) {

            return file.getAbsolutePath();

        } else {

            return CacheHub.get().getFileCache().getDirectory().toString() + File.separatorChar + ImageUtils.FILE_NAME_GENERATOR.generateFileName(sourcePath);

        }

    }

    /**
     * Null until load() has been subscribed and the path resolved.
     */
    public String getResolvedPath() {
        return resolvedPath;
    }

}
