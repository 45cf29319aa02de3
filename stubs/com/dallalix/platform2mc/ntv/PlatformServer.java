package com.dallalix.platform2mc.ntv;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform server behind the SDK: the platform described in a plain data file
 * (the system property platform2mc.platform, default stubs/platform.txt; README gives the
 * format), plus a small control surface for the server's own side (a device going off or on
 * line, the connection dropping), for runs and tests.
 */
public class PlatformServer {
	public static class Tree {
		public String id, rootId, version, name;
	}

	public static class Group {
		public String treeId, id, parentId, name;
	}

	public static class Stream {
		public int width, height;
		public String manufacturer, desc;
	}

	public static class Channel {
		public Device device;
		public int sn;
		public boolean online, enabled, ptz;
		public String name;
		public List<Stream> streams = new ArrayList<Stream>();

		/** The name the live windows give the channel. */
		public String displayName() {
			return name.length() > 0 ? name : device.name + ":" + (device.channels.indexOf(this) + 1);
		}
	}

	public static class Device {
		public String id, domainId, manufacturer, name;
		public String[] groupIds;
		public int cap, type;
		public boolean online;
		public List<Channel> channels = new ArrayList<Channel>();
	}

	public static class Record {
		public Channel channel;
		public String source;
		public int start, end;
	}

	static String sAddress = "";
	static int sPlatformType;
	static String sAppVersion = "";
	static String sUpdateUrl = "";
	static final Map<String, String> sUsers = new LinkedHashMap<String, String>();
	static final Map<String, String> sDomains = new LinkedHashMap<String, String>();
	static final Map<String, Tree> sTrees = new LinkedHashMap<String, Tree>();
	static final List<Group> sGroups = new ArrayList<Group>();
	static final Map<String, Device> sDevices = new LinkedHashMap<String, Device>();
	static final List<Record> sRecords = new ArrayList<Record>();

	static {
		load(System.getProperty("platform2mc.platform", "stubs/platform.txt"));
	}

	/** Replaces the platform with the one in the given file and drops every session state. */
	public static synchronized void load(String path) {
		sUsers.clear();
		sDomains.clear();
		sTrees.clear();
		sGroups.clear();
		sDevices.clear();
		sRecords.clear();
		Tree defaultTree = new Tree();
		defaultTree.id = defaultTree.rootId = defaultTree.name = "";
		defaultTree.version = "0";
		sTrees.put("", defaultTree);
		SimpleDateFormat time = new SimpleDateFormat("yyyyMMddHHmmss");
		try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				String[] f = line.split("\\s+");
				switch (f[0]) {
				case "server":
					sAddress = f[1];
					sPlatformType = Integer.parseInt(f[2]);
					break;
				case "user":
					sUsers.put(f[1], f[2]);
					break;
				case "version":
					sAppVersion = f[1];
					sUpdateUrl = f[2];
					break;
				case "domain":
					sDomains.put(f[1], rest(line, 2));
					break;
				case "tree": {
					Tree t = new Tree();
					t.id = f[1];
					t.rootId = f[2];
					t.version = f[3];
					t.name = rest(line, 4);
					sTrees.put(t.id, t);
					break;
				}
				case "group": {
					Group g = new Group();
					g.treeId = dash(f[1]);
					g.id = f[2];
					g.parentId = f[3].equals("-") ? sTrees.get(g.treeId).rootId : f[3];
					g.name = rest(line, 4);
					sGroups.add(g);
					break;
				}
				case "device": {
					Device d = new Device();
					d.id = f[1];
					d.domainId = f[2];
					d.groupIds = f[3].split(",");
					d.cap = Integer.parseInt(f[4]);
					d.type = Integer.parseInt(f[5]);
					d.manufacturer = f[6];
					d.online = f[7].equals("1");
					d.name = rest(line, 8);
					sDevices.put(d.id, d);
					break;
				}
				case "channel": {
					Channel c = new Channel();
					c.device = sDevices.get(f[1]);
					c.sn = Integer.parseInt(f[2]);
					c.online = f[3].equals("1");
					c.enabled = f[4].equals("1");
					c.ptz = f[5].equals("1");
					if (!f[6].equals("-")) {
						for (String s : f[6].split(",")) {
							String[] p = s.split("/");
							Stream st = new Stream();
							String[] size = p[0].split("x");
							st.width = Integer.parseInt(size[0]);
							st.height = Integer.parseInt(size[1]);
							st.manufacturer = dash(p[1]);
							st.desc = dash(p[2]);
							c.streams.add(st);
						}
					}
					c.name = dash(rest(line, 7));
					c.device.channels.add(c);
					break;
				}
				case "record": {
					Record r = new Record();
					r.channel = channel(f[1], Integer.parseInt(f[2]));
					r.source = f[3];
					r.start = (int) (time.parse(f[4]).getTime() / 1000L);
					r.end = (int) (time.parse(f[5]).getTime() / 1000L);
					sRecords.add(r);
					break;
				}
				default:
					throw new IllegalArgumentException("unknown line: " + line);
				}
			}
		} catch (IOException | ParseException e) {
			throw new IllegalStateException("cannot read the platform file " + path, e);
		}
		IPhoenixSDK.reset();
	}

	private static String dash(String s) {
		return s.equals("-") ? "" : s;
	}

	/** The fields of the line from the given one on, spaces kept. */
	private static String rest(String line, int field) {
		String[] f = line.split("\\s+", field + 1);
		return f.length > field ? f[field] : "";
	}

	static Channel channel(String deviceId, int sn) {
		Device d = sDevices.get(deviceId);
		if (d != null) {
			for (Channel c : d.channels) {
				if (c.sn == sn) {
					return c;
				}
			}
		}
		return null;
	}

	static Group group(String treeId, String groupId) {
		for (Group g : sGroups) {
			if (g.treeId.equals(treeId) && g.id.equals(groupId)) {
				return g;
			}
		}
		return null;
	}

	/** Server side: the device goes off or on line; subscribers and running plays hear of it. */
	public static void setDeviceOnline(String deviceId, boolean online) {
		sDevices.get(deviceId).online = online;
		IPhoenixSDK.deviceStatusChanged(deviceId, online);
	}

	/** Server side: the connection to the logged-in client is lost (no more heartbeats). */
	public static void dropConnection() {
		IPhoenixSDK.connectionLost();
	}
}
