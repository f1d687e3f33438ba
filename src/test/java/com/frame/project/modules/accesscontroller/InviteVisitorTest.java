package com.frame.project.modules.accesscontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.frame.project.AppTestBase;
import com.frame.project.R;
import com.frame.project.modules.accesscontroller.view.InviteListActivity;
import com.frame.project.modules.accesscontroller.view.RemoteInviteActivity;
import com.frame.project.modules.accesscontroller.view.RemoteOpenDoorActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

import backend.ServerState;

/** Invite a visitor, list the invitations and cancel one. */
public class InviteVisitorTest extends AppTestBase {

    @Test
    public void inviteSendsTheChosenOptionsThenListAndCancel() {
        signIn("13800000001", "123456");
        RemoteOpenDoorActivity remote = Robolectric.buildActivity(RemoteOpenDoorActivity.class).setup().get();
        remote.findViewById(R.id.bt_invite).performClick();
        Intent toInvite = shadowOf(remote).getNextStartedActivity();
        assertEquals(RemoteInviteActivity.class.getName(), toInvite.getComponent().getClassName());
        RemoteInviteActivity invite = Robolectric.buildActivity(RemoteInviteActivity.class, toInvite).setup().get();
        TextView building = invite.findViewById(R.id.tv_community);
        ViewGroup types = invite.findViewById(R.id.his_flowlayout);
        // Waits until both the building name and the three type choices have loaded.
        assertTrue(idleUntil(() -> "幸福里1栋".equals(building.getText().toString()) && types.getChildCount() == 3));
        TextView count = invite.findViewById(R.id.tv_visitnum);
        assertEquals("a remote key preselects the most openings", "5次", count.getText().toString());

        // 家政 (type 3) chooses the second deadline
        types.getChildAt(2).performClick();
        // LocalDate prints as yyyy-MM-dd, so deadline is the date two days from today followed by
        // 23:59; the screen shows it with 前 appended.
        String deadline = LocalDate.now().plusDays(2) + " 23:59";
        assertEquals(deadline + "前", ((TextView) invite.findViewById(R.id.tv_visitTme)).getText().toString());
        int before = invitations().size();
        invite.findViewById(R.id.send_smallProgram).performClick();
        assertTrue("the stand-in holds the invitation", idleUntil(() -> invitations().size() == before + 1));
        JsonObject sent = invitations().get(before).getAsJsonObject();
        assertEquals("家政", sent.get("visitor_type").getAsString());
        assertEquals("5次", sent.get("visitor_num").getAsString());
        assertEquals(deadline, sent.get("visitor_time").getAsString());
        assertEquals(32, sent.get("visitor_code").getAsString().length());

        invite.findViewById(R.id.bt_invite_list).performClick();
        Intent toList = shadowOf(invite).getNextStartedActivity();
        assertEquals(InviteListActivity.class.getName(), toList.getComponent().getClassName());
        InviteListActivity list = Robolectric.buildActivity(InviteListActivity.class, toList).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_list);
        assertTrue(idleUntil(() -> rows.getAdapter().getItemCount() == before + 1));
        // The list has no window here, so it is measured and laid out at 1080x1920 by hand.
        // Without this no view holder is bound and the lookup below returns null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // The newest invitation is listed first, at position 0.
        View newest = rows.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(visibleText(newest), visibleText(newest).contains("邀请类型：家政"));
        newest.findViewById(R.id.btn_invite).performClick();
        assertTrue("cancelled on the stand-in", idleUntil(() -> invitations().size() == before));
        assertTrue(idleUntil(() -> rows.getAdapter().getItemCount() == before));
    }

    static JsonArray invitations() {
        return ServerState.list(server, "13800000001", "invitations");
    }
}
