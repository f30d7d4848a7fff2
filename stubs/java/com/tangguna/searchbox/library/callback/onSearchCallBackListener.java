// Stand-in for the tangguna search box's listener: what the search box asks of its screen.
package com.tangguna.searchbox.library.callback;

import java.util.ArrayList;

public interface onSearchCallBackListener {

    void Search(String str);

    void Back();

    void ClearOldData();

    void SaveOldData(ArrayList<String> alloldDataList);
}
