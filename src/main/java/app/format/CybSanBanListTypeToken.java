package app.format;

import com.android.dazhihui.ui.delegate.domain.CybAndSanBan;

import java.util.List;

import c.h.b.f0.a_2;

public class CybSanBanListTypeToken extends a_2<List<CybAndSanBan>> {
    public CybSanBanListTypeToken(SanbanData sanbandata) {
    }
}
