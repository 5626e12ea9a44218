// Stand-in backend for the app (tests and the start): browsing the businesses — search, the offices of a business, a business's detail, and the user's favourites.
package com.evlenia.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** The class tab's service screens and favourites. */
final class ServiceApi {
    private final StandInServer server;
    private final Store store;

    ServiceApi(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    void install() {
        server.on("CLASS_GET_BIZ_NODE_SINGLE", this::searchNodes);
        server.on("CLASS_GET_BIZ_TENANT", this::nodeTenants);
        server.on("CLASS_GET_BIZ_DETAIL", this::detailOfNode);
        server.on("CLASS_GET_BIZCONTENT_BY_ID", this::detailById);
        server.onUser("CLASS_COLLECTION", this::collect);
        server.onUser("COLLECTION", this::favourites);
    }

    /** data={areaId, bizNodeName} -> the nodes offered in the area whose name or pinyin contains the words. */
    private Object searchNodes(Call c) {
        int areaId = c.intValue("areaId", Integer.MIN_VALUE);
        String words = c.text("bizNodeName");
        JsonArray out = new JsonArray();
        for (Store.BizNode n : store.nodes) {
            if (areaId != Integer.MIN_VALUE && !store.offeredIn(n, areaId)) {
                continue;
            }
            if (words != null && !n.name.contains(words) && !n.fullSpell.contains(words.toLowerCase())
                    && !n.simpleSpell.contains(words.toLowerCase())) {
                continue;
            }
            out.add(StandInServer.obj("bizNodeId", n.id, "bizNodeName", n.name, "bizNodeCode", n.code,
                    "isRecommend", n.recommend ? "1" : "0", "bizTypeId", n.categoryId, "bizNodeDesc", n.desc,
                    "nameFullSpell", n.fullSpell, "nameSimpleSpell", n.simpleSpell, "TenantId", ""));
        }
        return out;
    }

    /** data={areaId, bizNodeId}, page, pageSize -> {total, rows:[{tenantId, tenantName}]}: the area's offices handling the node. */
    private Object nodeTenants(Call c) {
        int areaId = c.intValue("areaId", Integer.MIN_VALUE);
        String nodeId = c.text("bizNodeId");
        List<Store.Tenant> found = new ArrayList<>();
        for (Store.Tenant t : store.tenants) {
            if (t.cityId == areaId && t.nodeIds.contains(nodeId)) {
                found.add(t);
            }
        }
        int size = Math.max(1, c.intValue("pageSize", 10));
        int from = (Math.max(1, c.intValue("page", 1)) - 1) * size;
        JsonArray rows = new JsonArray();
        for (int i = from; i < Math.min(found.size(), from + size); i++) {
            rows.add(StandInServer.obj("tenantId", found.get(i).tenantId, "tenantName", found.get(i).tenantName));
        }
        return StandInServer.obj("total", found.size(), "rows", rows);
    }

    /** data={bizNodeId, tenantId} -> the office's content for the node, or null when it has none. */
    private Object detailOfNode(Call c) {
        String nodeId = c.text("bizNodeId");
        String tenantId = c.text("tenantId");
        for (Store.BizContent b : store.contents) {
            if (b.nodeId.equals(nodeId) && b.tenantId.equals(tenantId)) {
                return detail(b, c);
            }
        }
        return null;
    }

    /** bizContentId -> the content, or null. */
    private Object detailById(Call c) {
        Store.BizContent b = store.content(c.text("bizContentId"));
        return b == null ? null : detail(b, c);
    }

    private JsonObject detail(Store.BizContent b, Call c) {
        Store.BizNode n = store.node(b.nodeId);
        Store.Tenant t = store.tenant(b.tenantId);
        JsonArray materials = new JsonArray();
        for (Store.Material m : b.materials) {
            JsonArray files = new JsonArray();
            int sort = 1;
            for (String[] f : m.files) {
                files.add(StandInServer.obj("id", f[0], "fileCode", f[1], "fileName", f[2],
                        "fileType", Integer.parseInt(f[3]), "sort", sort++));
            }
            materials.add(StandInServer.obj("materialName", m.name, "materialIntroduce", m.introduce,
                    "bizContentMaterialId", m.id, "file", files));
        }
        return StandInServer.obj(
                "bizContentId", b.id,
                "bizContentCode", b.code,
                "bizContentName", b.name,
                "bizNodeId", n.id,
                "bizNodeName", n.name,
                "bizNodeCode", n.code,
                "bizNodeDesc", n.desc,
                "bizTypeId", n.categoryId,
                "tenantId", t.tenantId,
                "tenantName", t.tenantName,
                "bizIntroduce", b.introduce,
                "bizRequirement", b.requirement,
                "bizFeeIntroduce", b.feeIntroduce,
                "publishStatus", "1",
                "isCollect", c.user != null && favourite(c.user.empId, "1", b.id) != null ? "1" : "2",
                "material", materials);
    }

    private Store.Favourite favourite(String empId, String type, String objectId) {
        for (Store.Favourite f : store.favourites) {
            if (f.empId.equals(empId) && f.collectionType.equals(type) && f.objectId.equals(objectId)) {
                return f;
            }
        }
        return null;
    }

    /**
     * {collectionType, isCollect, objectId, objectJson}: isCollect "1" adds the business content to
     * the user's favourites, "2" removes it; answers the collectionId (null on removal).
     */
    private Object collect(Call c) throws ApiError {
        String type = c.text("collectionType");
        Store.BizContent b = store.content(c.text("objectId"));
        if (b == null) {
            throw ApiError.fail("该业务不存在");
        }
        Store.Favourite f = favourite(c.user.empId, type, b.id);
        if ("2".equals(c.text("isCollect"))) {
            store.favourites.remove(f);
            return null;
        }
        if (f == null) {
            f = new Store.Favourite();
            f.collectionId = store.newId();
            f.empId = c.user.empId;
            f.collectionType = type;
            f.objectId = b.id;
            f.objectName = b.name;
            store.favourites.add(f);
        }
        f.objectJson = c.str("objectJson");
        return f.collectionId;
    }

    /** page, pageSize, data={collectionType} -> the user's favourites, newest first. */
    private Object favourites(Call c) {
        String type = c.text("collectionType");
        List<Store.Favourite> mine = new ArrayList<>();
        for (int i = store.favourites.size() - 1; i >= 0; i--) {
            Store.Favourite f = store.favourites.get(i);
            if (f.empId.equals(c.user.empId) && (type == null || type.equals(f.collectionType))) {
                mine.add(f);
            }
        }
        int size = Math.max(1, c.intValue("pageSize", 10));
        int from = (Math.max(1, c.intValue("page", 1)) - 1) * size;
        JsonArray rows = new JsonArray();
        for (int i = from; i < Math.min(mine.size(), from + size); i++) {
            Store.Favourite f = mine.get(i);
            rows.add(StandInServer.obj("collectionId", f.collectionId, "objectId", f.objectId,
                    "objectName", f.objectName, "objectJson", f.objectJson));
        }
        return StandInServer.obj("total", mine.size(), "rows", rows);
    }
}
