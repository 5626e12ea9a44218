// Stand-in backend for the app (tests and the start): what the start screens read — cities, home icons, categories, compression config, messages, log upload, the video call waiting for the user.
package com.evlenia.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Home, class and mine tab endpoints. */
final class HomeApi {
    private final StandInServer server;
    private final Store store;

    HomeApi(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    void install() {
        server.on("GET_CITY_DATA", this::cities);
        server.on("ICON", this::icons);
        server.on("CLASS_GET_BIZ_CATE", this::bizCategories);
        server.on("CLASS_GET_BIZ_NODE", this::bizNodes);
        server.on("COMPRESS_PIC_CONFIG", this::compressConfig);
        server.onUser("QUREY_MSG", this::messages);
        server.onUser("UPLOAD_AGORA_LOGS", this::uploadLogs);
        server.onUser("GET_AGORA_CHANNEL_INFO", this::pendingVideoCall);
    }

    /** The cities served, by sort, with their banners and offices. */
    private Object cities(Call c) {
        List<Store.City> list = new ArrayList<>(store.cities);
        list.sort(Comparator.comparingInt(x -> x.sort));
        JsonArray out = new JsonArray();
        for (Store.City city : list) {
            Store.Tenant main = city.tenantId == null ? null : store.tenant(city.tenantId);
            JsonArray banners = new JsonArray();
            for (Store.Banner b : city.banners) {
                banners.add(banner(b));
            }
            JsonArray addresses = new JsonArray();
            for (Store.Tenant t : store.tenants) {
                if (t.cityId == city.cityId) {
                    addresses.add(StandInServer.obj("name", t.tenantName, "tel", t.tel, "address", t.address,
                            "img", store.fileUrl(t.logoCode), "emps", new JsonArray()));
                }
            }
            out.add(StandInServer.obj(
                    "cityId", city.cityId,
                    "cityCode", city.cityCode,
                    "cityName", city.cityName,
                    "sort", city.sort,
                    "tenantId", city.tenantId,
                    "orgName", main == null ? null : main.tenantName,
                    "logo", main == null ? null : main.logoCode,
                    "summary", city.summary,
                    "banners", banners,
                    "bannerNew", city.bannerNew == null ? null : banner(city.bannerNew),
                    "emps", new JsonArray(),
                    "addressList", addresses));
        }
        return out;
    }

    private JsonObject banner(Store.Banner b) {
        return StandInServer.obj("iconUrl", store.fileUrl(b.imgCode), "navTarget", b.navTarget,
                "navType", b.navType, "width", b.width, "height", b.height);
    }

    /** The home icons valid now (banners, main services, tools). */
    private Object icons(Call c) {
        String now = server.time(store.now());
        JsonArray out = new JsonArray();
        for (Store.Icon i : store.icons) {
            if (i.validStart.compareTo(now) > 0 || i.validEnd.compareTo(now) < 0) {
                continue;
            }
            out.add(StandInServer.obj(
                    "iconId", i.iconId,
                    "iconType", i.iconType,
                    "navType", i.navType,
                    "navTarget", i.navTarget,
                    "extraParams", i.extraParams,
                    "navParams", i.navParams,
                    "validStart", i.validStart,
                    "validEnd", i.validEnd,
                    "iconName", i.iconName,
                    "sort", i.sort,
                    "iconUrl", store.fileUrl(i.imgCode),
                    "cityId", i.cityId,
                    "iconWidth", i.iconWidth,
                    "iconHeight", i.iconHeight));
        }
        return out;
    }

    /** {areaId} -> the area's hot nodes and the category tree (level 1 with level-2 children in list). */
    private Object bizCategories(Call c) {
        int areaId = c.intValue("areaId", Integer.MIN_VALUE);
        List<Store.HotNode> hot = new ArrayList<>();
        for (Store.HotNode h : store.hotNodes) {
            if (h.cityId == areaId) {
                hot.add(h);
            }
        }
        hot.sort(Comparator.comparingInt(h -> h.sort));
        JsonArray hots = new JsonArray();
        for (Store.HotNode h : hot) {
            Store.BizNode n = store.node(h.nodeId);
            hots.add(StandInServer.obj(
                    "bizHotNodeId", h.id,
                    "bizHotNodeName", n.name,
                    "bizHotNodeImgCode", h.imgCode,
                    "bizNodeId", n.id,
                    "displayStatus", "1",
                    "publishStatus", "1",
                    "TenantId", "",
                    "createdAt", server.isoTime(h.createdAt),
                    "updatedAt", server.isoTime(h.createdAt)));
        }
        JsonArray cates = new JsonArray();
        for (Store.Category top : store.categories) {
            if (top.level != 1) {
                continue;
            }
            JsonObject o = category(top);
            JsonArray children = new JsonArray();
            for (Store.Category sub : store.categories) {
                if (top.id.equals(sub.parentId)) {
                    children.add(category(sub));
                }
            }
            o.add("list", children);
            cates.add(o);
        }
        return StandInServer.obj("hots", hots, "bizCates", cates);
    }

    /**
     * data={areaId, bizCategoryId} -> the nodes of that category (a first-level one: of its
     * sub-categories) that an office of the area handles.
     */
    private Object bizNodes(Call c) {
        int areaId = c.intValue("areaId", Integer.MIN_VALUE);
        String cateId = c.text("bizCategoryId");
        JsonArray out = new JsonArray();
        for (Store.BizNode n : store.nodes) {
            if (!store.offeredIn(n, areaId) || !inCategory(n, cateId)) {
                continue;
            }
            out.add(StandInServer.obj(
                    "bizNodeId", n.id,
                    "bizNodeCode", n.code,
                    "bizNodeName", n.name,
                    "isRecommend", n.recommend ? "1" : "0",
                    "bizTypeId", n.categoryId,
                    "bizNodeDesc", n.desc,
                    "nameFullSpell", n.fullSpell,
                    "nameSimpleSpell", n.simpleSpell,
                    "TenantId", "",
                    "createdAt", server.isoTime(n.createdAt),
                    "updatedAt", server.isoTime(n.createdAt)));
        }
        return out;
    }

    private boolean inCategory(Store.BizNode n, String cateId) {
        if (cateId == null || cateId.equals(n.categoryId)) {
            return true;
        }
        for (Store.Category k : store.categories) {
            if (k.id.equals(n.categoryId)) {
                return cateId.equals(k.parentId);
            }
        }
        return false;
    }

    private JsonObject category(Store.Category k) {
        return StandInServer.obj(
                "bizCategoryId", k.id,
                "bizCategoryCode", k.code,
                "bizCategoryName", k.name,
                "bizCategoryImgCode", k.imgCode,
                "bizCategoryLevel", String.valueOf(k.level),
                "parentId", k.parentId,
                "nameFullSpell", k.fullSpell,
                "nameSimpleSpell", k.simpleSpell,
                "createdAt", server.isoTime(k.createdAt),
                "updatedAt", server.isoTime(k.createdAt));
    }

    private Object compressConfig(Call c) {
        return StandInServer.obj("maxSize", store.compressMaxSize,
                "compression", StandInServer.obj("w", store.compressW, "h", store.compressH, "q", store.compressQ));
    }

    /**
     * {page, pageSize} -> the user's messages, newest first, with the unread count. A page of more
     * than one row is the message list: its rows count as read once returned (the home screens
     * peek at one row and leave them unread).
     */
    private Object messages(Call c) {
        int page = Math.max(1, c.intValue("page", 1));
        int size = Math.max(1, c.intValue("pageSize", 10));
        List<Store.Msg> mine = new ArrayList<>();
        int unread = 0;
        for (Store.Msg m : store.messages) {
            if (m.empId.equals(c.user.empId)) {
                mine.add(m);
                if (m.readAt == 0) {
                    unread++;
                }
            }
        }
        // newest first; among equal times the later one first
        List<Store.Msg> ordered = new ArrayList<>();
        for (int i = mine.size() - 1; i >= 0; i--) {
            ordered.add(mine.get(i));
        }
        ordered.sort((a, b) -> Long.compare(b.createdAt, a.createdAt));
        JsonArray rows = new JsonArray();
        int from = (page - 1) * size;
        for (int i = from; i < Math.min(ordered.size(), from + size); i++) {
            Store.Msg m = ordered.get(i);
            rows.add(StandInServer.obj(
                    "msgId", m.msgId,
                    "userId", m.empId,
                    "msgTitle", m.title,
                    "msgContent", m.content,
                    "msgType", m.msgType,
                    "linkType", m.linkType,
                    "linkUrl", m.linkUrl,
                    "createdAt", m.createdAt,
                    "readAt", m.readAt,
                    "RN", i + 1,
                    "params", m.params,
                    "routeName", m.routeName));
            if (size > 1 && m.readAt == 0) {
                m.readAt = store.now();
            }
        }
        return StandInServer.obj("total", ordered.size(), "unread", unread, "rows", rows);
    }
    /** The video call waiting for the session user (AgoraModel with action 0), or null. */
    private Object pendingVideoCall(Call c) {
        Store.VideoCall v = store.pendingCalls.get(c.user.empId);
        return v == null ? null : callModel(v, c.user, 0);
    }

    /**
     * A call as the app's AgoraModel, for the called user: action 0 an invitation, 1 the call
     * ended; the user list holds the notary (host) and the user (self), each with the uid its
     * video carries in the channel.
     */
    static JsonObject callModel(Store.VideoCall v, Store.User u, int action) {
        JsonArray users = new JsonArray();
        users.add(StandInServer.obj("userId", v.hostId, "userName", v.hostName, "uid", v.hostUid, "host", true, "self", false));
        users.add(StandInServer.obj("userId", u.empId, "userName", u.empName, "uid", v.uid, "host", false, "self", true));
        return StandInServer.obj("action", action, "uid", v.uid, "channelProfile", 0,
                "channelName", v.channelName, "remark", v.remark, "users", users);
    }

    /** Multipart, file part "files" -> stored; answers [{fileId, fileCode, md5, fileUrl}]. */
    private Object uploadLogs(Call c) throws ApiError {
        if (c.files.isEmpty()) {
            throw ApiError.fail("请选择要上传的文件");
        }
        JsonArray out = new JsonArray();
        for (Call.Part p : c.files) {
            String type = p.contentType == null ? "application/octet-stream" : p.contentType;
            Store.StoredFile f = store.addFile(p.fileName, type, p.bytes, c.user.empId);
            out.add(StandInServer.obj("fileId", f.fileId, "fileCode", f.code, "md5", f.md5,
                    "fileUrl", store.fileUrl(f.code)));
        }
        return out;
    }
}
