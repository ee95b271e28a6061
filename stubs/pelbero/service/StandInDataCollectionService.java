// Stand-in for the Intermec/Honeywell DataCollectionService and its scan engine, which can't be had here: keeps the
// (device, group, flag) settings the client writes, and hands a barcode that a test gives it to the registered
// listeners as a "scanner.barcodeEvent", as the service does.
package pelbero.service;

import android.os.RemoteException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInDataCollectionService extends IDataCollectionService.Stub {
    private final List<IDataCollectionListener> listeners = new ArrayList<>();
    public final Map<String, Boolean> flags = new HashMap<>();
    public boolean triggerOn;

    @Override
    public void addDataCollectionListener(IDataCollectionListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeDataCollectionListener(IDataCollectionListener listener) {
        listeners.remove(listener);
    }

    @Override
    public String sendCommand(String request) throws RemoteException {
        try {
            JSONObject req = new JSONObject(request);
            JSONObject params = req.getJSONObject("params");
            String method = req.getString("method");
            JSONObject answer = new JSONObject();
            if (method.equals("scanner.setTrigger")) {
                triggerOn = params.getBoolean("on");
                answer.put("result", true);
            } else {
                String key = params.getString("device") + "/" + params.getInt("group") + "/" + params.getInt("flag");
                if (method.equals("scanner.setFlag")) {
                    flags.put(key, params.getBoolean("value"));
                    answer.put("result", true);
                } else if (method.equals("scanner.getFlag")) {
                    answer.put("result", Boolean.TRUE.equals(flags.get(key)));
                } else {
                    answer.put("error", new JSONObject().put("code", -6));
                }
            }
            return answer.toString();
        } catch (JSONException e) {
            throw new RemoteException(e.getMessage());
        }
    }

    /** The scan engine read a barcode: tells every listener. */
    public void deliver(String data, String symbologyId, String symbology) throws Exception {
        JSONObject barcode = new JSONObject().put("data", data).put("symbologyId", symbologyId).put("symbology", symbology);
        String event = new JSONObject().put("method", "scanner.barcodeEvent")
                .put("params", new JSONObject().put("device", "Internal").put("barcode", barcode)).toString();
        for (IDataCollectionListener l : new ArrayList<>(listeners)) {
            l.handleEvent(event);
        }
    }
}
