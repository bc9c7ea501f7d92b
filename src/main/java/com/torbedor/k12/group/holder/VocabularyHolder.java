/*
 * Wraps a new VocabularyItemView and, on bind, hands it the vocabulary bean with the current click
 * listener; the position is dropped.
 */
package com.torbedor.k12.group.holder;

import android.content.Context;

import com.torbedor.k12.group.model.Vocabulary;
import com.torbedor.k12.group.ui.layout.VocabularyItemView;

public class VocabularyHolder extends BaseItemHolder<VocabularyItemView, Vocabulary> {

	public VocabularyHolder(Context context) {
		super(new VocabularyItemView(context));
	}

	@Override
	public void createHolder(VocabularyItemView contentView) {
		super.createHolder(contentView);
	}

	@Override
	public void bindHolder(Vocabulary bean, int position) {
		// The listener is read at bind time, so it must be set beforehand to take effect.
		super.bindHolder(bean, position);
		((VocabularyItemView)contentView).bindData(bean, clickListener);
	}

}
