// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer): shows a PDF's pages, drawn by android.graphics.pdf.PdfRenderer, or by Apache PDFBox where the platform has none (Robolectric).
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.image.BufferedImage;
import java.io.File;

/**
 * fromFile(file)...load() opens the document; its pages are drawn one below the other at the
 * view's width, with the configured spacing, and scroll vertically. A page is drawn when it
 * comes on screen and let go when it leaves. The listeners hear of the load (page count), of
 * the page on top, and of pages that could not be drawn; a document that cannot be opened leaves
 * a message in the view.
 */
public class PDFView extends FrameLayout {
    private static final String TAG = "PDFView";
    private static final int MAX_BITMAP_WIDTH = 1440;

    private final RecyclerView pageList;
    private final TextView message;
    private Configurator config;
    private ParcelFileDescriptor descriptor;
    private PdfRenderer renderer;
    /** The document as PDFBox reads it, where PdfRenderer is missing. */
    private PDDocument document;
    /** Each page's height divided by its width. */
    private float[] pageRatios = new float[0];
    private int currentPage = -1;
    private boolean swipeEnabled = true;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFEEEEEE);
        pageList = new RecyclerView(context);
        pageList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return swipeEnabled && super.canScrollVertically();
            }
        });
        pageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                topPageChanged();
            }
        });
        pageList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (config != null && position > 0) {
                    outRect.top = dp(config.spacing);
                }
            }
        });
        addView(pageList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        message = new TextView(context);
        message.setTextColor(0xFF666666);
        message.setGravity(Gravity.CENTER);
        message.setVisibility(GONE);
        addView(message, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** The document to show and how; load() shows it. */
    public class Configurator {
        private final File file;
        private OnPageChangeListener onPageChangeListener;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageErrorListener onPageErrorListener;
        private ScrollHandle scrollHandle;
        private boolean enableSwipe = true;
        private boolean annotationRendering;
        private int spacing;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChangeListener = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoadCompleteListener = listener;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            onPageErrorListener = listener;
            return this;
        }

        public Configurator scrollHandle(ScrollHandle handle) {
            scrollHandle = handle;
            return this;
        }

        /** Whether the pages can be scrolled by touch. */
        public Configurator enableSwipe(boolean enable) {
            enableSwipe = enable;
            return this;
        }

        /** PdfRenderer draws a page's annotations with it in any case; kept for the caller. */
        public Configurator enableAnnotationRendering(boolean enable) {
            annotationRendering = enable;
            return this;
        }

        /** Space between pages, in dp. */
        public Configurator spacing(int dp) {
            spacing = dp;
            return this;
        }

        /**
         * Opens and measures the whole document on the calling thread before it returns. The
         * library instead decodes in the background and calls the load listener later.
         */
        public void load() {
            PDFView.this.load(this);
        }
    }

    private void load(Configurator configurator) {
        recycle();
        config = configurator;
        swipeEnabled = configurator.enableSwipe;
        try {
            descriptor = ParcelFileDescriptor.open(configurator.file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
            int count = renderer.getPageCount();
            pageRatios = new float[count];
            for (int i = 0; i < count; i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                pageRatios[i] = page.getWidth() > 0 ? (float) page.getHeight() / page.getWidth() : 1.414f;
                page.close();
            }
        } catch (Throwable t) {
            recycle();
            try {
                document = Loader.loadPDF(configurator.file);
                pageRatios = new float[document.getNumberOfPages()];
                for (int i = 0; i < pageRatios.length; i++) {
                    PDRectangle box = document.getPage(i).getMediaBox();
                    pageRatios[i] = box.getWidth() > 0 ? box.getHeight() / box.getWidth() : 1.414f;
                }
            } catch (Throwable e) {
                // A document that cannot be opened is only logged and shown as text in the view.
                // The library reports it to an OnErrorListener, which this Configurator does not
                // offer.
                Log.e(TAG, "cannot open " + configurator.file, e);
                recycle();
                message.setText("无法打开文件");
                message.setVisibility(VISIBLE);
                return;
            }
        }
        message.setVisibility(GONE);
        if (configurator.scrollHandle != null) {
            configurator.scrollHandle.setupLayout(this);
        }
        pageList.setAdapter(new PageAdapter());
        if (configurator.onLoadCompleteListener != null) {
            configurator.onLoadCompleteListener.loadComplete(pageRatios.length);
        }
        topPageChanged();
    }

    /** Closes the document and frees the pages. */
    private void recycle() {
        pageList.setAdapter(null);
        if (config != null && config.scrollHandle != null) {
            config.scrollHandle.destroyLayout();
        }
        currentPage = -1;
        pageRatios = new float[0];
        if (renderer != null) {
            try {
                renderer.close();
            } catch (Throwable ignored) {
                // already closed
            }
            renderer = null;
        }
        if (document != null) {
            try {
                document.close();
            } catch (Exception ignored) {
                // already closed
            }
            document = null;
        }
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (Exception ignored) {
                // already closed
            }
            descriptor = null;
        }
    }

    private void topPageChanged() {
        if (pageRatios.length == 0) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) pageList.getLayoutManager();
        int page = Math.max(0, manager.findFirstVisibleItemPosition());
        if (page == currentPage) {
            return;
        }
        currentPage = page;
        if (config.scrollHandle != null) {
            config.scrollHandle.setPageNum(page + 1);
        }
        if (config.onPageChangeListener != null) {
            config.onPageChangeListener.onPageChanged(page, pageRatios.length);
        }
    }

    /** Draws one page at that width, or reports it to the page-error listener and returns null. */
    private Bitmap render(int index, int width) {
        if (renderer == null && document == null) {
            return null;
        }
        // Each page is drawn once, at most 1440 px wide and with no zoom, and the ImageView
        // stretches the bitmap to the page's height. The library lets the user pinch or double-tap
        // to zoom and redraws parts of the page sharper.
        int bitmapWidth = Math.min(width, MAX_BITMAP_WIDTH);
        int bitmapHeight = Math.max(1, Math.round(bitmapWidth * pageRatios[index]));
        try {
            if (renderer == null) {
                float scale = bitmapWidth / document.getPage(index).getMediaBox().getWidth();
                BufferedImage image = new PDFRenderer(document).renderImage(index, scale);
                int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
                return Bitmap.createBitmap(pixels, image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
            }
            Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            PdfRenderer.Page page = renderer.openPage(index);
            try {
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            } finally {
                page.close();
            }
            return bitmap;
        } catch (Throwable t) {
            if (config.onPageErrorListener != null) {
                config.onPageErrorListener.onPageError(index, t);
            } else {
                Log.e(TAG, "cannot draw page " + index, t);
            }
            return null;
        }
    }

    private int pageWidth() {
        int width = pageList.getWidth() > 0 ? pageList.getWidth() : getWidth();
        return width > 0 ? width : getResources().getDisplayMetrics().widthPixels;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The pages scroll inside the view, so it takes the room it is offered rather than
        // growing to the height of every page.
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mode == MeasureSpec.AT_MOST) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY);
        } else if (mode == MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().heightPixels, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }

    private final class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setBackgroundColor(Color.WHITE);
            image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageView image = (ImageView) holder.itemView;
            int width = pageWidth();
            ViewGroup.LayoutParams params = image.getLayoutParams();
            params.height = Math.round(width * pageRatios[position]);
            image.setLayoutParams(params);
            release(image);
            // The page is drawn on the main thread while it is bound. The library draws its pages
            // on a background thread.
            Bitmap bitmap = render(position, width);
            if (bitmap != null) {
                image.setImageBitmap(bitmap);
            }
        }

        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            release((ImageView) holder.itemView);
        }

        @Override
        public int getItemCount() {
            return pageRatios.length;
        }

        private void release(ImageView image) {
            Drawable drawable = image.getDrawable();
            image.setImageDrawable(null);
            if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
                ((BitmapDrawable) drawable).getBitmap().recycle();
            }
        }
    }
}
