/*
 * Handles a click on an easy-language article row. When the app's nativeLinkOpen flag is false, it
 * calls fetchEinfachStructure with the article index and opens the article URL in WebPreview;
 * otherwise it hands the URL to LinkClickListener.
 */
package app.norsania.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import at.orf.news.activities.NorsaNia;
import at.orf.news.activities.WebPreview;

import links.LinkClickListener;

public final class ArticleClickListener implements View.OnClickListener {
    public final ArticleItemBinder holder;

    public ArticleClickListener(ArticleItemBinder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (!holder.panel.screen.app.nativeLinkOpen) {
            // Passes the tapped article's index with a null action, while the switch listener
            // passes -1 with an action string.
            NorsaNia.fetchEinfachStructure(holder.panel.screen, holder.article.index, null);
            Intent intentWebPreview = new Intent(holder.panel.opener, WebPreview.class);
            Bundle pbs = new Bundle();
            pbs.putString("url", holder.article.url);
            intentWebPreview.putExtras(pbs);
            holder.panel.opener.startActivity(intentWebPreview);
        } else {
            new LinkClickListener(6, holder.panel.screen.app, holder.panel.opener, holder.article.url, null, -1, true, false, true, null, -1).onClick(null);
        }
    }
}
