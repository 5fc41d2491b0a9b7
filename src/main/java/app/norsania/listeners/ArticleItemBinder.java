/*
 * Binds one easy-language article into a row view. It sizes the row and its image for the screen
 * width, loads the image, sets the title font and text, collapses the subtitle, attaches an
 * ArticleClickListener and appends the row to the container. EasyLangPanelBinder creates one
 * binder per article and supplies screen, app and layout values through the panel field.
 */
package app.norsania.listeners;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.orf.news.R;

import config.EasyLangConfig;

import inflater.ItemInflater;

public final class ArticleItemBinder implements ItemInflater.ItemBinder {
    public final EasyLangPanelBinder panel;
    public final EasyLangConfig.ArticleEntry article;
    public final LinearLayout container;

    public ArticleItemBinder(EasyLangPanelBinder panel, EasyLangConfig.ArticleEntry article, LinearLayout container) {
        this.panel = panel;
        this.article = article;
        this.container = container;
    }

    @Override
    public void bind(int position, View view) {
        ViewGroup.LayoutParams articleItemLayout = view.getLayoutParams();
        articleItemLayout.width = panel.screen.app.dpToPx(panel.screen.columnWidth);
        ImageView articleImage = (ImageView) view.findViewById(R.id.article_image);
        ViewGroup.LayoutParams imageLayout = articleImage.getLayoutParams();
        // Image width depends on the screen width in dp. Below 600 it is 40% of the screen in px.
        // From 600 to 800 inclusive it is the column width in px minus half of (screen width minus
        // sidePadding), converted to px. Above 800 it is a fixed 161dp. Example: a 360dp screen
        // gives 0.4 of dpToPx(360).
        if (panel.screen.app.getScreenWidthDp() < 600) {
            imageLayout.width = (int) (panel.screen.app.dpToPx(panel.screen.app.getScreenWidthDp()) *.4);
        } else if (panel.screen.app.getScreenWidthDp() >= 600 && panel.screen.app.getScreenWidthDp() <= 800) {
            int padding = panel.screen.app.dpToPx((panel.screen.app.getScreenWidthDp() - panel.screen.app.sidePadding) / 2);
            imageLayout.width = panel.screen.columnWidthPx - padding;
        } else {
            imageLayout.width = panel.screen.app.dpToPx(161);
        }
        // The 16:9 height is computed in integer arithmetic with the division first, so a width of
        // 401 gives 401/16 = 25, then 25 * 9 = 225.
        imageLayout.height = imageLayout.width / 16 * 9;
        articleImage.setLayoutParams(imageLayout);
        articleImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        panel.screen.imageLoader.displayImage(article.imageUrl, articleImage, panel.screen.imageOptions);
        TextView articleTitle = (TextView) view.findViewById(R.id.article_title);
        // A new Typeface is created from the asset on every bind.
        Typeface articleTitleFont = Typeface.createFromAsset(panel.screen.getAssets(), panel.screen.app.bodyFont);
        articleTitle.setTypeface(articleTitleFont);
        articleTitle.setText(article.title);
        TextView articleSubtitle = (TextView) view.findViewById(R.id.article_subtitle);
        ViewGroup.LayoutParams articleSubtitleLayout = articleSubtitle.getLayoutParams();
        // A height of 0 hides the subtitle while leaving it in the layout; the padding set below
        // still applies to it.
        articleSubtitleLayout.height = 0;
        articleSubtitle.setLayoutParams(articleSubtitleLayout);
        if (panel.screen.app.getScreenWidthDp() < 600) {
            articleTitle.setPadding(panel.screen.app.dpToPx(8), 0, panel.screen.app.dpToPx(10), 0);
            articleSubtitle.setPadding(panel.screen.app.dpToPx(8), 0, panel.screen.app.dpToPx(10), 0);
        } else {
            articleTitle.setPadding(panel.screen.app.dpToPx(45), 0, panel.screen.app.dpToPx(10), 0);
            articleSubtitle.setPadding(panel.screen.app.dpToPx(8), 0, panel.screen.app.dpToPx(10), 0);
        }
        view.setOnClickListener(new ArticleClickListener(this));
        // bind adds the row to the container itself instead of leaving that to the caller.
        container.addView(view);
    }
}
