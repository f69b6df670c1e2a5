/*
 * Describes a device to share with. It is either a network peer with an ip, name, host ip, host
 * name and device id, or a Wi-Fi peer wrapping a WifiConfiguration. Network peers are sent through
 * write and read, and stored through toJson and fromJson, each using the same five fields in the
 * same order. compareTo sorts Wi-Fi peers first, then peers with a host IP, then by IP.
 */
package com.qualelio.taoshare.app.account;

import android.net.wifi.WifiConfiguration;
import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.app.util.Utils;
import com.qualelio.taoshare.app.log.Logger;
import com.qualelio.taoshare.app.model.DeviceInfo;

public final class Peer implements Comparable {
    public final String ip;
    public final String name;
    public final String hostName;
    public final String hostIp;
    // for wifi peer
    public final WifiConfiguration wifiConfig;
    
    /**
     * This is the one field that is not final. It is empty when the peer was built without
     * includeDeviceId.
     */
    public String deviceId;

    public Peer(String ip, String name, boolean includeDeviceId) {
        // The peer's own ip and name double as its host ip and host name.
        this(ip, name, ip, name, includeDeviceId ? DeviceInfo.getInstance().getDeviceId() : "");
    }
    
    // for wifi peer
    public Peer(WifiConfiguration wifiConfig, String name) {
    	// A Wi-Fi peer leaves ip, host ip and host name null.
    	this.ip = null;
    	this.name = name;
    	this.hostName = null;
    	this.hostIp = null;
    	this.wifiConfig = wifiConfig;
    	this.deviceId = "";
    }
    
    public Peer(String ip, String name, String hostIp, String hostName, boolean includeDeviceId) {
        this(ip, name, hostIp, hostName, includeDeviceId ? DeviceInfo.getInstance().getDeviceId() : "");
    }

    private Peer(String ip, String name, String hostIp, String hostName, String deviceId) {
        this.ip = ip;
        this.name = name;
        this.hostIp = hostIp;
        this.hostName = hostName;
        this.wifiConfig = null;
        this.deviceId = deviceId;
    }

    /**
     * The order must match write: ip, name, hostIp, hostName, deviceId. A truncated stream makes
     * readUTF throw an IOException.
     */
    public static Peer read(DataInputStream in) throws IOException {
        String ip = in.readUTF();
        String name = in.readUTF();
        String hostIp = in.readUTF();
        String hostName = in.readUTF();
        String deviceId = in.readUTF();
        return new Peer(ip, name, hostIp, hostName, deviceId);
    }

    /**
     * getString throws JSONException if any of the five keys is absent.
     */
    public static Peer fromJson(JSONObject jsonObject) throws JSONException {
        String ip = jsonObject.getString("Ip");
        String name = jsonObject.getString("Name");
        String hostIp = jsonObject.getString("HostIp");
        String hostName = jsonObject.getString("HostName");
        String deviceId = jsonObject.getString("DeviceId");
        return new Peer(ip, name, hostIp, hostName, deviceId);
    }

    public final void write(DataOutputStream out) throws IOException {
        Utils.writeNullableUtf(out, ip);
        Utils.writeNullableUtf(out, name);
        Utils.writeNullableUtf(out, hostIp);
        Utils.writeNullableUtf(out, hostName);
        Utils.writeNullableUtf(out, deviceId);
    }

    public final JSONObject toJson() {
        JSONObject jo = null;
        try {
            jo = new JSONObject();
            jo.put("Ip", ip);
            jo.put("Name", name);
            jo.put("HostIp", hostIp);
            jo.put("HostName", hostName);
            jo.put("DeviceId", deviceId);
        } catch (JSONException e) {
            Logger.debug("Peer", e.getMessage());
            // If any put fails, the method returns null rather than a partial object.
            jo = null;
        }
        return jo;
    }

    @Override
    public final String toString() {
        return super.toString();
    }

    /**
     * A non-Peer argument throws ClassCastException. Wi-Fi peers come before network peers. Among
     * Wi-Fi peers the higher priority comes first: priorities 5 and 2 give 2 - 5 = -3, so 5 sorts
     * first, with ties broken by SSID. Among other peers, those with a host IP come first, ordered
     * by host IP, and then the ip decides.
     */
    @Override
    public final int compareTo(Object another) {
        Peer otherPeer = (Peer) another;
        boolean hasWifiConfig = this.wifiConfig != null;
        boolean otherHasWifiConfig = otherPeer.wifiConfig != null;
        if (hasWifiConfig != otherHasWifiConfig) {
            return hasWifiConfig ? -1 : 1;
        }
        
        if (hasWifiConfig) {
        	int priorityWeight = otherPeer.wifiConfig.priority - this.wifiConfig.priority;
        	if (priorityWeight != 0) {
        		return priorityWeight;
        	}
        	return this.wifiConfig.SSID.compareTo(otherPeer.wifiConfig.SSID);
        }
        
        boolean hasHostIp = !TextUtils.isEmpty(this.hostIp);
        boolean otherHasHostIp = !TextUtils.isEmpty(otherPeer.hostIp);
        if (hasHostIp != otherHasHostIp) {
            return hasHostIp ? -1 : 1;
        } else if (hasHostIp) {
            int weight = this.hostIp.compareTo(otherPeer.hostIp);
            if (weight != 0) {
                return weight;
            }
        }
        boolean hasIp = !TextUtils.isEmpty(this.ip);
        boolean otherHasIp = !TextUtils.isEmpty(otherPeer.ip);
        if (hasIp != otherHasIp) {
            return hasIp ? -1 : 1;
        } else if (hasIp) {
            return this.ip.compareTo(otherPeer.ip);
        }
        // Two peers with neither a host IP nor an ip compare equal.
        return 0;
    }

    public final boolean hasHostIp() {
        return !TextUtils.isEmpty(hostIp);
    }

    public final boolean isWifiPeer() {
        return wifiConfig != null;
    }

    public final String getAvatarUrl() {
        StringBuilder sb = new StringBuilder();
        // The URL is built from ip alone, with the fixed port 9999 and path.
        sb.append("http://").append(ip).append(":9999/share/avatar/");
        return sb.toString();
    }
}
