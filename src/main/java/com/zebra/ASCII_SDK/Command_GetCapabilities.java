// generated-skeleton
package com.zebra.ASCII_SDK;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;
import com.zebra.rfid.api3.*;

public class Command_GetCapabilities extends Command {
    @Override
    public COMMAND_TYPE getCommandType() { return COMMAND_TYPE.COMMAND_GETCAPABILITIES; }

}
