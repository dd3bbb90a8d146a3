package br.com.belvizo.balboa.support.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import br.com.belvizo.balboa.R;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUProductManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A product's thumbnail. A tap opens the shop when the product is not purchased, its video when it
 * is downloaded, and otherwise downloads the video from the content server.
 */
public abstract class ZUProductView extends FrameLayout {

    public interface OnProductClickListener {
        void openShopWithProduct(ZUProduct product);

        void openVideoWithProduct(ZUProduct product);
    }

    public ZUProduct product;
    public OnProductClickListener onProductClickListener;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ZUProductView(Context context, ZUProduct product) {
        super(context);
        this.product = product;
        LayoutInflater.from(context).inflate(getLayoutResourceId(), this, true);
    }

    protected abstract int getLayoutResourceId();

    public View.OnClickListener onClickProductView() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!product.isPurchased()) {
                    onProductClickListener.openShopWithProduct(product);
                } else if (ZUProductManager.getInstance().videoFile(product).exists()) {
                    onProductClickListener.openVideoWithProduct(product);
                } else {
                    download();
                }
            }
        };
    }

    /**
     * Downloads the video off the main thread into a ".part" file, renamed only once complete, and
     * calls the hooks on the main thread.
     */
    private void download() {
        final File file = ZUProductManager.getInstance().videoFile(product);
        final String url = getContext().getString(R.string.content_server_url) + product.getVideo();
        onDownloadStarted();

        new Thread(new Runnable() {
            @Override
            public void run() {
                File part = new File(file.getPath() + ".part");
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    final long total = connection.getContentLengthLong();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        for (int read; (read = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, read);
                            done += read;
                            final long progress = done;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onProgress(progress, total);
                                }
                            });
                        }
                    } finally {
                        connection.disconnect();
                    }
                    if (!part.renameTo(file)) {
                        throw new IOException("Could not store " + file);
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onDownloadFinished();
                        }
                    });
                } catch (IOException e) {
                    part.delete();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onDownloadFailed();
                        }
                    });
                }
            }
        }).start();
    }

    /** Hook: the download of this product's video started. */
    public void onDownloadStarted() {
    }

    /** Hook: bytes downloaded so far of the total. */
    public void onProgress(long progress, long total) {
    }

    /** Hook: the video is downloaded. */
    public void onDownloadFinished() {
    }

    /** Hook: the download failed; nothing of it is kept. */
    public void onDownloadFailed() {
    }

    /** Hook: the purchases were restored from the app store. */
    public void onRestore() {
    }
}
