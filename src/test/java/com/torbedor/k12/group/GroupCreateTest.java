package com.torbedor.k12.group;

import static org.junit.Assert.assertTrue;

import com.torbedor.k12.group.fragment.GroupCreateFragment;

import org.junit.Test;

public class GroupCreateTest extends PluginTestBase {

    @Test
    public void createScreenLoadsTheTagsFromTheBackend() {
        GroupCreateFragment page = open("plugin://pluginwebdiff_k12group/GroupCreateFragment");
        waitUntil(() -> page.mTagAdapter != null && page.mTagAdapter.getItemCount() > 0);
        assertTrue(page.mTagAdapter.getItemCount() > 0);
    }
}
