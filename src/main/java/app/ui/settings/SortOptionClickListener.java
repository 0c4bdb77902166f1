/*
 * Handles a tap on one option row of the locale list: it clears the selected flag on every entry
 * of the dialog's localeItems and marks the option at this row's position in the adapter's items.
 * It then stores that option's label as the dialog's selected language and redraws the list.
 */
package app.ui.settings;

import android.view.View;

import app.face.model.Option;

public class SortOptionClickListener implements View.OnClickListener {

    public final LocaleAdapter holder;
    public final int position;

    public SortOptionClickListener(LocaleAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        LocaleAdapter.LocaleListener listener = holder.itemListener;
        int position = this.position;

        // Works only when the holder's listener is a LanguageDialog; any other type throws
        // ClassCastException.
        LanguageDialog sheet = (LanguageDialog) listener;
        for (int i = 0; i < sheet.localeItems.size(); i++){
            sheet.localeItems.get(i).selected = false;
        }
        Option option = sheet.localeAdapter.items.get(position);
        option.selected = true;
        sheet.selectedLanguage = option.label;
        sheet.localeAdapter.notifyDataSetChanged();
    }
}
