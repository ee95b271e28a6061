// generated-skeleton
package com.zebra.ASCII_SDK;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;
import com.zebra.rfid.api3.*;

public class Command_BrandCheck extends Command {
    @Override
    public COMMAND_TYPE getCommandType() { return COMMAND_TYPE.COMMAND_BRANDCHECK; }

    private int _brandid;
    private short _epclength;
    public void setbrandid(int p0) { this._brandid = p0; }
    public void setepclength(short p0) { this._epclength = p0; }
}
