/*
 * Holds margin layout params plus a map from rule verb to subject id, which addRule, removeRule
 * and getRule fill and query.
 */
package com.torbedor.k12.group.ui.drawable;

import android.util.SparseArray;
import android.view.ViewGroup;

public final class RelativeLayoutParams extends ViewGroup.MarginLayoutParams {
    
    private SparseArray<Integer> rules = new SparseArray<Integer>();
    private boolean rulesChanged = false;
    
    public RelativeLayoutParams(int width, int height) {
        super(width, height);
    }
    
    public RelativeLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
    
    public RelativeLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }
    
    public final void addRule(int verb) {
        // A rule with no subject is stored with subject -1.
        this.rules.put(verb, -1);
    }

    public final void addRule(int verb, int subject) {
        this.rules.put(verb, subject);
    }
    
    public final void removeRule(int verb) {
        this.rules.remove(verb);
    }
    
    public final int getRule(int verb) {
        // Call only for a verb that was added: SparseArray.get yields null for an absent key, and
        // unboxing null to int throws NullPointerException.
        return this.rules.get(verb);
    }
    
    public final SparseArray<Integer> getRules() {
        // Returns the live map, so changes the caller makes change these params.
        return this.rules;
    }
    
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("LayoutParams");
        sb.append("{");
        // Only the rules are real; the other fields printed are fixed text.
        sb.append("mRules="+(this.rules));
        sb.append(", mLeft=0");
        sb.append(", mTop=0");
        sb.append(", mRight=0");
        sb.append(", mBottom=0");
        sb.append(", mRulesChanged=false");
        sb.append(", alignWithParent="+false);
        sb.append('}');
        return sb.toString();
    }
    
}
