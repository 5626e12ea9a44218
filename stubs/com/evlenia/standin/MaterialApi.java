// Stand-in backend for the app (tests and the start): an order's materials — handing in the uploaded pictures for the notary's audit.
package com.evlenia.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Material endpoints: the pictures are uploaded through UPLOAD_IMAGES, then handed in here by file code. */
final class MaterialApi {
    private final StandInServer server;
    private final Store store;
    private final OrderApi orders;

    MaterialApi(StandInServer server, OrderApi orders) {
        this.server = server;
        this.store = server.store;
        this.orders = orders;
    }

    void install() {
        server.onUser("ADD_PIC", this::addPictures);
    }

    /**
     * {orderId, materials:[{materialId, values:[{fileCode, md5, ...}]}]}: the caller's own materials
     * get the pictures and wait for the audit; once every material of every party is handed in or
     * approved, the order waits for the notary's material audit.
     */
    private Object addPictures(Call c) throws ApiError {
        Store.Order o = store.order(String.valueOf(c.text("orderId")));
        String me = c.user.identity.status == 1 ? String.valueOf(c.user.identity.idNum) : null;
        if (o == null || me == null) {
            throw ApiError.fail("订单不存在");
        }
        if (!o.nodeTplKey.equals("WAIT_MATERIAL_UPLOAD") && !o.nodeTplKey.equals("WAIT_MATERIAL_ADJUST")) {
            throw ApiError.fail("当前订单状态不能提交材料");
        }
        JsonArray given = c.body.has("materials") ? c.body.getAsJsonArray("materials") : new JsonArray();
        for (JsonElement e : given) {
            JsonObject g = e.getAsJsonObject();
            Store.OrderMaterial m = material(o, g.get("materialId").getAsString());
            if (m == null || !m.belongNum.equalsIgnoreCase(me)) {
                throw ApiError.fail("材料不存在");
            }
            if (m.targetType == 3 && (!g.has("materialTypeName") || g.get("materialTypeName").getAsString().isEmpty())) {
                throw ApiError.fail("请选择" + m.materialName + "的类型");
            }
            for (JsonElement v : g.getAsJsonArray("values")) {
                Store.StoredFile f = store.files.get(v.getAsJsonObject().get("fileCode").getAsString());
                if (f == null || !f.md5.equals(v.getAsJsonObject().get("md5").getAsString())) {
                    throw ApiError.fail("图片不存在或已损坏，请重新上传");
                }
            }
        }
        for (JsonElement e : given) {
            JsonObject g = e.getAsJsonObject();
            Store.OrderMaterial m = material(o, g.get("materialId").getAsString());
            m.fileCodes.clear();
            for (JsonElement v : g.getAsJsonArray("values")) {
                // An ID card's front (1.jpg) is kept first, as the app reads it back.
                boolean front = m.targetType == 2 && v.getAsJsonObject().get("fileName").getAsString().equals("1.jpg");
                m.fileCodes.add(front ? 0 : m.fileCodes.size(), v.getAsJsonObject().get("fileCode").getAsString());
            }
            m.typeName = m.targetType == 3 ? g.get("materialTypeName").getAsString() : null;
            m.status = m.fileCodes.isEmpty() ? 0 : 1;
            m.auditDesc = null;
        }
        boolean all = true;
        for (Store.OrderMaterial m : o.materials) {
            all &= m.status == 1 || m.status == 2;
        }
        if (all) {
            o.materialStatus = 2;
            orders.step(o, "WAIT_MATERIAL_AUDIT", "上传材料", "材料已全部提交，等待公证处审核");
        }
        return new JsonObject();
    }

    private static Store.OrderMaterial material(Store.Order o, String materialId) {
        for (Store.OrderMaterial m : o.materials) {
            if (m.materialId.equals(materialId)) {
                return m;
            }
        }
        return null;
    }
}
