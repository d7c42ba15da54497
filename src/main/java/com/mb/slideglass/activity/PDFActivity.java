/*
 * Views a local PDF page by page and remembers where the reader stopped. The file path arrives as
 * "pdfName" and doubles as the SPUtils key. onCreate reopens at the stored page, and the load and
 * page-change listeners keep allPage, currentPage and the "n/total" counter current. onViewClicked
 * jumps between pages, and onDestroy writes currentPage back under the same key.
 */
package com.mb.slideglass.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.mb.slideglass.R;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.util.SPUtils;

import java.io.File;

public class PDFActivity extends BaseActivity {

    /**
     * Package-private so PDFActivity$$ViewBinder, in the same package, can assign them during
     * ButterKnife.bind.
     */
    PDFView pdfView;
    TextView tvName;
    ImageView ivFirst;
    ImageView ivLeft;
    ImageView ivRight;
    TextView tvCount;
    ImageView ivBack;

    private int allPage;
    private int currentPage;
    private String pdfName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        // Must run before the view fields are used below; until then every one of them is null.
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        pdfName=getIntent().getStringExtra("pdfName");
        String title=getIntent().getStringExtra("title");
        tvName.setText(title);
        File file = new File(pdfName);
        // The stored page for this path, or 0 on first open. The cast expects an int, which is
        // what onDestroy saves.
        final int myPage=(int)SPUtils.get(PDFActivity.this,pdfName,0);
        pdfView.fromFile(file)
                .enableSwipe(true) // allows to block changing pages using swipe
                .swipeHorizontal(true)
                .enableDoubletap(false)
                .defaultPage(myPage)
                .onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int nbPages) {
                        allPage=nbPages;
                        // Pages are zero-based, so the counter adds one: page 0 of 12 shows
                        // "1/12".
                        tvCount.setText((myPage+1)+"/"+nbPages);
                    }
                }) // called after document is loaded and starts to be rendered
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {
                        currentPage=page;
                        tvCount.setText((page+1)+"/"+allPage);
                    }
                })
                .enableAnnotationRendering(false) // render annotations (such as comments, colors or forms)
                .password(null)
                .scrollHandle(null)
                .enableAntialiasing(true) // improve rendering a little bit on low-res screens
                // spacing between pages in dp. To define spacing color, set view background
                .spacing(0)
                .load();

    }


    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_first:
                pdfView.jumpTo(0);
                break;
            case R.id.iv_left:
                // Left and right stop at the ends. With 12 pages, currentPage 11 fails 11 < 11, so
                // right does nothing; at currentPage 0, left does nothing.
                if(currentPage>0){
                    pdfView.jumpTo(currentPage-1);
                }
                break;
            case R.id.iv_right:
                if(currentPage<allPage-1){
                    pdfView.jumpTo(currentPage+1);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the last page seen under the file path, and the next open reads it back as the
        // default page.
        SPUtils.put(PDFActivity.this,pdfName,currentPage);
    }
}
