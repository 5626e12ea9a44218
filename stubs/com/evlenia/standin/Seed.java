// Stand-in backend for the app (tests and the start): the server's initial catalogue (cities, offices and their staff, categories, business nodes, home icons, pages).
package com.evlenia.standin;

/**
 * Fills a fresh store with the configuration a real deployment would hold in its database. The
 * endpoints only ever read these rows through queries; nothing here is an answer by itself.
 */
final class Seed {
    private Seed() {
    }

    static void fill(Store s) {
        long t0 = s.now();

        // ---- placeholder images (solid colours), served at /file/{code}
        String bannerBlue = image(s, "banner_blue.png", 750, 300, 0x4973F9);
        String bannerGreen = image(s, "banner_green.png", 750, 300, 0x2BB673);
        String bannerOrange = image(s, "banner_orange.png", 750, 300, 0xF5A623);
        String bannerPurple = image(s, "banner_purple.png", 750, 300, 0x8E5CF2);
        String iconApply = image(s, "icon_apply.png", 96, 96, 0x4973F9);
        String iconPay = image(s, "icon_pay.png", 96, 96, 0xF56C6C);
        String iconCert = image(s, "icon_cert.png", 96, 96, 0x2BB673);
        String iconGuide = image(s, "icon_guide.png", 96, 96, 0x36A3F7);
        String iconFee = image(s, "icon_fee.png", 96, 96, 0xE6A23C);
        String iconConsult = image(s, "icon_consult.png", 96, 96, 0x909399);
        String logo = image(s, "tenant_logo.png", 120, 120, 0x1F3A93);
        String hotImg = image(s, "hot_node.png", 320, 180, 0xFF8A3D);
        String cateImg = image(s, "category.png", 96, 96, 0x5AB1EF);

        // ---- web pages, served at /web/{slug}
        page(s, "agreement", "聚方便服务协议",
                "本协议是您与聚方便平台之间关于使用平台服务的约定。请您在注册前仔细阅读。");
        page(s, "privacy", "聚方便隐私政策",
                "我们仅在为您提供公证服务所必需的范围内收集和使用您的个人信息。");
        page(s, "notice", "在线公证 足不出户",
                "通过聚方便即可在线申请公证、上传材料、签署文书并领取证书。");
        page(s, "guide", "办证指南", "申请公证前请准备好身份证件及与公证事项相关的材料。");
        page(s, "fee", "收费标准", "公证费按照公证事项的类别及国家规定的标准收取。");
        page(s, "consult", "在线咨询", "请描述您要办理的公证事项，公证员将尽快回复。");
        // the web bases of the app's Constant (bookUrl, billUrl, shareUrl, taxCalcUrl); their
        // "#/..." routes are fragments of the same page
        page(s, "book", "预约办理", "选择公证处和业务后预约到场办理时间。");
        page(s, "bill", "我的票据", "缴费后开具的电子票据会显示在这里。");
        page(s, "taxcalc", "二手房过户大师", "输入房屋面积、价格与持有年限，估算过户税费。");
        page(s, "share", "聚方便", "调解纠纷、找律师等法律服务。");
        pageImage(s, "share/share.png", image(s, "share.png", 200, 200, 0x4973F9));
        pageImage(s, "share/biz-other.png", image(s, "biz-other.png", 200, 200, 0x2BB673));
        pageImage(s, "share/lawyer.png", image(s, "lawyer.png", 200, 200, 0xF5A623));

        // ---- cities (cityCode is the AMap city code) and their notary offices
        Store.City bj = city(s, 110100, "010", "北京", 1, "首都地区在线公证服务。");
        Store.City sh = city(s, 310100, "021", "上海", 2, "上海地区在线公证服务。");
        Store.City gz = city(s, 440100, "020", "广州", 3, "广州地区在线公证服务。");
        Store.City sz = city(s, 440300, "0755", "深圳", 4, "深圳地区在线公证服务。");
        bj.banners.add(banner(bannerBlue, s, "notice"));
        bj.banners.add(banner(bannerGreen, s, "guide"));
        sh.banners.add(banner(bannerOrange, s, "notice"));
        gz.bannerNew = banner(bannerPurple, s, "guide");
        // sz has no banners of its own: the app falls back to the general (cityId 0) banners.

        bj.tenantId = tenant(s, bj, "北京市东城公证处", "北京市东城区建国门内大街8号", "010-65100001", logo, "4.8", 12, 6).tenantId;
        tenant(s, bj, "北京市海淀公证处", "北京市海淀区中关村大街27号", "010-62500002", logo, "4.6", 9, 4);
        sh.tenantId = tenant(s, sh, "上海市浦东公证处", "上海市浦东新区世纪大道100号", "021-58800003", logo, "4.7", 10, 5).tenantId;
        gz.tenantId = tenant(s, gz, "广州市天河公证处", "广州市天河区天河路385号", "020-38800004", logo, "4.5", 8, 4).tenantId;
        sz.tenantId = tenant(s, sz, "深圳市福田公证处", "深圳市福田区深南大道6008号", "0755-83300005", logo, "4.9", 11, 6).tenantId;

        // ---- each office's handling staff (承办人)
        String[][] names = {{"李明", "王芳"}, {"张伟", "刘洋"}, {"陈静", "杨磊"}, {"赵敏", "黄涛"}, {"周婷", "吴强"}};
        for (int i = 0; i < s.tenants.size(); i++) {
            for (int j = 0; j < 2; j++) {
                staff(s, s.tenants.get(i), names[i][j], "1370000" + i + j + "00");
            }
        }

        // ---- business categories (two levels) and business nodes
        Store.Category civil = category(s, "01", "民事公证", 1, null, cateImg, "minshigongzheng", "msgz", t0);
        Store.Category economy = category(s, "02", "经济公证", 1, null, cateImg, "jingjigongzheng", "jjgz", t0);
        Store.Category foreign = category(s, "03", "涉外公证", 1, null, cateImg, "shewaigongzheng", "swgz", t0);
        Store.Category inherit = category(s, "0101", "继承赠与", 2, civil.id, cateImg, "jichengzengyu", "jczy", t0);
        Store.Category entrust = category(s, "0102", "委托声明", 2, civil.id, cateImg, "weituoshengming", "wtsm", t0);
        Store.Category contract = category(s, "0201", "合同协议", 2, economy.id, cateImg, "hetongxieyi", "htxy", t0);
        Store.Category evidence = category(s, "0202", "证据保全", 2, economy.id, cateImg, "zhengjubaoquan", "zjbq", t0);
        Store.Category education = category(s, "0301", "学历学位", 2, foreign.id, cateImg, "xuelixuewei", "xlxw", t0);
        Store.Category civilStatus = category(s, "0302", "身份关系", 2, foreign.id, cateImg, "shenfenguanxi", "sfgx", t0);

        Store.BizNode nInherit = node(s, "JCGZ", "继承公证", inherit, true, "办理遗产继承权的公证。", "jichenggongzheng", "jcgz", t0);
        node(s, "ZYGZ", "赠与公证", inherit, false, "办理房产、财物赠与的公证。", "zengyugongzheng", "zygz", t0);
        Store.BizNode nEntrust = node(s, "WTGZ", "委托公证", entrust, true, "办理委托他人代为处理事务的公证。", "weituogongzheng", "wtgz", t0);
        Store.BizNode nDeclare = node(s, "SMGZ", "声明公证", entrust, false, "办理单方声明的公证。", "shengminggongzheng", "smgz", t0);
        node(s, "HTGZ", "合同公证", contract, false, "办理各类合同、协议的公证。", "hetonggongzheng", "htgz", t0);
        node(s, "TCGZ", "提存公证", contract, false, "办理债务履行标的提存的公证。", "ticungongzheng", "tcgz", t0);
        node(s, "ZJBQ", "证据保全公证", evidence, false, "对可能灭失的证据进行保全。", "zhengjubaoquangongzheng", "zjbqgz", t0);
        node(s, "WYBQ", "网页保全公证", evidence, false, "对网页内容进行证据保全。", "wangyebaoquangongzheng", "wybqgz", t0);
        Store.BizNode nDegree = node(s, "XLGZ", "学历公证", education, true, "办理学历证书的公证，用于出国留学、工作。", "xueligongzheng", "xlgz", t0);
        node(s, "XWGZ", "学位公证", education, false, "办理学位证书的公证。", "xueweigongzheng", "xwgz", t0);
        Store.BizNode nBirth = node(s, "CSGZ", "出生公证", civilStatus, true, "证明出生事实的公证。", "chushenggongzheng", "csgz", t0);
        node(s, "HYZK", "婚姻状况公证", civilStatus, false, "证明婚姻状况的公证。", "hunyinzhuangkuanggongzheng", "hyzkgz", t0);
        Store.BizNode nRecord = node(s, "WFZJ", "无犯罪记录公证", civilStatus, true, "证明无犯罪记录的公证。", "wufanzuijilugongzheng", "wfzjlgz", t0);

        // ---- which offices handle which nodes: every office the common ones; the Beijing and
        // Shanghai offices also the evidence and deposit matters
        for (Store.Tenant t : s.tenants) {
            for (Store.BizNode n : s.nodes) {
                boolean special = n.categoryId.equals(evidence.id) || n.code.equals("TCGZ");
                if (!special || t.cityId == bj.cityId || t.cityId == sh.cityId) {
                    t.nodeIds.add(n.id);
                }
            }
        }

        // ---- each office's business contents: its texts and the materials it asks for
        String idCardSample = image(s, "身份证样例.png", 320, 200, 0x36A3F7);
        String formSample = image(s, "申请表样例.png", 210, 297, 0xDDDDDD);
        String formTemplate = s.addFile("公证申请表.pdf", "application/pdf", Pdf.onePage("Application for notarization"), null).code;
        for (Store.Tenant t : s.tenants) {
            for (String nodeId : t.nodeIds) {
                content(s, t, s.node(nodeId), idCardSample, formSample, formTemplate);
            }
        }

        // ---- hot nodes per city (Shenzhen has none: the app shows its placeholder)
        hot(s, bj, nEntrust, hotImg, 1, t0);
        hot(s, bj, nInherit, hotImg, 2, t0);
        hot(s, bj, nDegree, hotImg, 3, t0);
        hot(s, bj, nBirth, hotImg, 4, t0);
        hot(s, sh, nEntrust, hotImg, 1, t0);
        hot(s, sh, nDeclare, hotImg, 2, t0);
        hot(s, gz, nRecord, hotImg, 1, t0);

        // ---- home icons: banners (3), main services (4), tools (5)
        icon(s, 3, 2, webUrl(s, "notice"), null, null, "在线公证 足不出户", 1, bannerBlue, 0, 750, 300);
        icon(s, 3, 2, webUrl(s, "guide"), null, null, "办证指南", 2, bannerGreen, 0, 750, 300);
        icon(s, 4, 1, "NotaryApply", "{\"login\":true,\"certify\":true}", null, "在线公证", 1, iconApply, 0, 96, 96);
        icon(s, 4, 1, "ArrearsSummary", "{\"login\":true}", null, "我要缴费", 2, iconPay, 0, 96, 96);
        icon(s, 4, 1, "EleCertificate", "{\"login\":true}", null, "电子证书", 3, iconCert, 0, 96, 96);
        icon(s, 5, 2, webUrl(s, "guide"), null, null, "办证指南", 1, iconGuide, 0, 72, 72);
        icon(s, 5, 2, webUrl(s, "fee"), null, null, "收费标准", 2, iconFee, 0, 72, 72);
        icon(s, 5, 2, webUrl(s, "consult"), "{\"login\":true}", "{\"chat\":true}", "在线咨询", 3, iconConsult, 0, 72, 72);

        // ---- evaluation tags
        commentLabels(s);
    }

    /** A page of the server's own /web route (the store knows the server's address). */
    static String webUrl(Store s, String slug) {
        return s.baseUrl + "/web/" + slug;
    }

    private static String image(Store s, String name, int w, int h, int rgb) {
        return s.addFile(name, "image/png", Png.solid(w, h, rgb), null).code;
    }

    private static void page(Store s, String slug, String title, String body) {
        Store.Page p = new Store.Page();
        p.title = title;
        p.body = body;
        s.pages.put(slug, p);
    }

    private static void pageImage(Store s, String slug, String fileCode) {
        Store.Page p = new Store.Page();
        p.fileCode = fileCode;
        s.pages.put(slug, p);
    }

    private static Store.City city(Store s, int id, String code, String name, int sort, String summary) {
        Store.City c = new Store.City();
        c.cityId = id;
        c.cityCode = code;
        c.cityName = name;
        c.sort = sort;
        c.summary = summary;
        s.cities.add(c);
        return c;
    }

    private static Store.Banner banner(String imgCode, Store s, String slug) {
        Store.Banner b = new Store.Banner();
        b.imgCode = imgCode;
        b.navTarget = webUrl(s, slug);
        b.navType = 2;
        b.width = 750;
        b.height = 300;
        return b;
    }

    private static void staff(Store s, Store.Tenant t, String name, String mobile) {
        Store.Staff m = new Store.Staff();
        m.userId = s.newId();
        m.userName = name;
        m.mobile = mobile;
        m.tenantId = t.tenantId;
        s.staff.add(m);
    }

    /** The evaluation tags, two for each star count, about the notary (type 1) and the office (2). */
    private static void commentLabels(Store s) {
        String[][] notary = {{"不专业", "不回复"}, {"态度冷淡", "办事拖延"}, {"效率一般", "解释不清"},
                {"回复及时", "比较耐心"}, {"态度热情", "专业细致"}};
        String[][] office = {{"收费不明", "服务很差"}, {"流程繁琐", "指引不清"}, {"等候较久", "流程一般"},
                {"指引清晰", "排队较短"}, {"环境整洁", "流程便捷"}};
        for (int star = 1; star <= 5; star++) {
            for (int type = 1; type <= 2; type++) {
                for (String content : (type == 1 ? notary : office)[star - 1]) {
                    Store.CommentLabel l = new Store.CommentLabel();
                    l.commentLabelId = s.newId();
                    l.content = content;
                    l.type = type;
                    l.star = star;
                    s.commentLabels.add(l);
                }
            }
        }
    }

    private static Store.Tenant tenant(Store s, Store.City city, String name, String address, String tel,
                                       String logo, String score, int workers, int spaces) {
        Store.Tenant t = new Store.Tenant();
        t.tenantId = s.newId();
        t.tenantName = name;
        t.cityId = city.cityId;
        t.address = address;
        t.tel = tel;
        t.logoCode = logo;
        t.score = score;
        t.workerCnt = workers;
        t.workSpaceCnt = spaces;
        t.transferBankName = "中国工商银行" + city.cityName + "分行";
        t.transferAccount = "0200" + s.newDigits(15);
        t.transferClientName = name;
        s.tenants.add(t);
        for (int i = 1; i <= 2; i++) {
            Store.Workspace w = new Store.Workspace();
            w.bkWorkspaceId = s.newId();
            w.tenantId = t.tenantId;
            w.simpleName = name + "第" + i + "领证窗口";
            w.address = address;
            w.tel = tel;
            s.workspaces.add(w);
        }
        return t;
    }

    private static Store.Category category(Store s, String code, String name, int level, String parentId,
                                           String img, String full, String simple, long at) {
        Store.Category c = new Store.Category();
        c.id = s.newId();
        c.code = code;
        c.name = name;
        c.level = level;
        c.parentId = parentId;
        c.imgCode = img;
        c.fullSpell = full;
        c.simpleSpell = simple;
        c.createdAt = at;
        s.categories.add(c);
        return c;
    }

    private static Store.BizNode node(Store s, String code, String name, Store.Category cate, boolean recommend,
                                      String desc, String full, String simple, long at) {
        Store.BizNode n = new Store.BizNode();
        n.id = s.newId();
        n.code = code;
        n.name = name;
        n.categoryId = cate.id;
        n.recommend = recommend;
        n.desc = desc;
        n.fullSpell = full;
        n.simpleSpell = simple;
        n.createdAt = at;
        s.nodes.add(n);
        return n;
    }

    private static void content(Store s, Store.Tenant t, Store.BizNode n, String idCard, String form, String template) {
        Store.BizContent b = new Store.BizContent();
        b.id = s.newId();
        b.code = s.newCode();
        b.nodeId = n.id;
        b.tenantId = t.tenantId;
        b.name = n.name;
        b.introduce = "<p>" + t.tenantName + "办理" + n.name + "：" + n.desc + "</p>";
        b.requirement = "<p>申请人本人到场或在线视频办理，提交身份证明及与" + n.name + "相关的材料。</p>";
        b.feeIntroduce = "<p>" + n.name + "按件收费，每件200元；副本每份20元。</p>";
        Store.Material idCardMaterial = material(s, "身份证", "申请人有效居民身份证正反面。", idCard, "身份证样例.png");
        idCardMaterial.targetType = 2;
        b.materials.add(idCardMaterial);
        Store.Material application = material(s, "公证申请表", "填写完整并由申请人签名。", form, "申请表样例.png");
        application.files.add(new String[]{s.newId(), template, "公证申请表.pdf", "2"});
        b.materials.add(application);
        Store.Material household = new Store.Material();
        household.id = s.newId();
        household.name = "户籍证明";
        household.introduce = "户口簿或派出所出具的户籍证明，任选其一。";
        household.targetType = 3;
        household.choices.add(new String[]{"户口簿", "户主页及本人页|须为最新登记信息"});
        household.choices.add(new String[]{"户籍证明", "派出所出具并加盖公章"});
        b.materials.add(household);
        s.contents.add(b);
    }

    private static Store.Material material(Store s, String name, String introduce, String fileCode, String fileName) {
        Store.Material m = new Store.Material();
        m.id = s.newId();
        m.name = name;
        m.introduce = introduce;
        m.files.add(new String[]{s.newId(), fileCode, fileName, "1"});
        return m;
    }

    private static void hot(Store s, Store.City city, Store.BizNode node, String img, int sort, long at) {
        Store.HotNode h = new Store.HotNode();
        h.id = s.newId();
        h.nodeId = node.id;
        h.cityId = city.cityId;
        h.imgCode = img;
        h.sort = sort;
        h.createdAt = at;
        s.hotNodes.add(h);
    }

    private static void icon(Store s, int type, int navType, String target, String extra, String navParams,
                             String name, int sort, String img, int cityId, int w, int h) {
        Store.Icon i = new Store.Icon();
        i.iconId = s.newId();
        i.iconType = type;
        i.navType = navType;
        i.navTarget = target;
        i.extraParams = extra;
        i.navParams = navParams;
        i.iconName = name;
        i.sort = sort;
        i.imgCode = img;
        i.cityId = cityId;
        i.iconWidth = w;
        i.iconHeight = h;
        s.icons.add(i);
    }
}
