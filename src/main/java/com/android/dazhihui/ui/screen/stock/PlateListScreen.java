package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;

import app.net.protocol.PacketWriter;

/**
 * The stocks of one plate (sector): the market list of "market_vo" asked for with the plate's
 * code (the "code" extra) after the list fields, titled with the code when the market has no name.
 */
public class PlateListScreen extends MarketListScreenActivity {
    public String plateCode;

    @Override
    public void init(Bundle savedInstanceState) {
        plateCode = getIntent().getStringExtra("code");
        super.init(savedInstanceState);
        if (plateCode != null && (marketVo == null || marketVo.getName() == null || marketVo.getName().length() == 0)) {
            titleView.setText(plateCode);
        }
    }

    @Override
    public PacketWriter buildListPacket() {
        PacketWriter packet = super.buildListPacket();
        packet.writeString(plateCode == null ? "" : plateCode);
        return packet;
    }
}
