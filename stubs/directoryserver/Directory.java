/*
 * Stand-in for the data side of the remote directory web service, which cannot be had here. It
 * answers the app's calls from the small data file stubs/directoryserver/directory.json: keyword
 * match, lists by category, location filter, paging and lookup by id are worked out per request.
 * The JSON keys are the ones that the app's requests and response parsers use
 * (network/service/requests and network/service/response).
 */
package directoryserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The directory data and one method a service call. Each method takes the decoded request (an
 * empty object for the calls that send no body) and returns the whole answer.
 */
final class Directory {
    
    /** Size keys of an image object, and the matching suffixes of the image files. */
    private static final String[] SIZE_KEYS = { "small", "medium", "large", "x_Large" };
    
    private static final String[] SIZE_FILES = { "small", "medium", "large", "xlarge" };
    
    private static final Comparator<JSONObject> BY_NAME = Comparator.comparing(
            (JSONObject item) -> item.optString("name").toLowerCase(Locale.ROOT)).thenComparing(
            item -> item.optString("id"));
    
    private final JSONObject data;
    
    /** Main categories and sub-categories together; a sub-category carries its "parent" id. */
    private final List<JSONObject> categories = new ArrayList<>();
    
    private final List<JSONObject> businesses = new ArrayList<>();
    
    /** Absolute URL that image file names are appended to. */
    private final String imageBase;
    
    Directory(String jsonText, String imageBase) throws JSONException {
        this.data = new JSONObject(jsonText);
        this.imageBase = imageBase;
        JSONArray mainCategories = data.getJSONArray("categories");
        for (int i = 0; i < mainCategories.length(); i++) {
            JSONObject main = mainCategories.getJSONObject(i);
            categories.add(main);
            JSONArray subCategories = main.optJSONArray("subCategories");
            for (int j = 0; subCategories != null && j < subCategories.length(); j++) {
                categories.add(subCategories.getJSONObject(j).put("parent", main.getString("id")));
            }
        }
        businesses.addAll(objects(data.getJSONArray("businesses")));
        businesses.sort(BY_NAME);
    }
    
    /** Every category, main and sub, by name. */
    JSONObject allCategories(JSONObject request) throws JSONException {
        List<JSONObject> all = new ArrayList<>(categories);
        all.sort(BY_NAME);
        JSONArray list = new JSONArray();
        for (JSONObject category : page(all, inner(request, "categoryRequest"), 0)) {
            list.put(new JSONObject().put("CategoryID", category.getString("id"))
                    .put("Category", category.getString("name")));
        }
        return answer().put("categoryResults", list);
    }
    
    /**
     * The categories marked popular, in data order. Home asks for its first page at offset
     * 1, so this list counts its offset from 1.
     */
    JSONObject popularCategories(JSONObject request) throws JSONException {
        List<JSONObject> popular = new ArrayList<>();
        for (JSONObject category : categories) {
            if (category.optBoolean("popular")) {
                popular.add(category);
            }
        }
        return answer().put("popularCategories",
                categoryList(page(popular, inner(request, "popularCategoryRequest"), 1)));
    }
    
    /** The sub-categories of a category, by name. */
    JSONObject subCategories(JSONObject request) throws JSONException {
        JSONObject query = inner(request, "subCategoryRequest");
        String parent = text(query, "categoryID");
        List<JSONObject> children = new ArrayList<>();
        for (JSONObject category : categories) {
            if (category.has("parent") && parent.equals(category.optString("parent"))) {
                children.add(category);
            }
        }
        children.sort(BY_NAME);
        return answer().put("subCategories", categoryList(page(children, query, 0)));
    }
    
    /** The categories whose name holds the keyword, by name. */
    JSONObject categoriesByKeyword(JSONObject request) throws JSONException {
        JSONObject query = inner(request, "businessCategorySearchRequest");
        String keyword = lower(text(query, "categorySearch"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject category : categories) {
            if (lower(category.getString("name")).contains(keyword)) {
                found.add(category);
            }
        }
        found.sort(BY_NAME);
        return answer().put("categories", categoryList(page(found, query, 0)));
    }
    
    /** The cities of the businesses listed under a category. */
    JSONObject locationsByCategory(JSONObject request) throws JSONException {
        String category = text(inner(request, "locationsByCategory"), "categoryID");
        return answer().put("locations", cities(inCategory(category, "")));
    }
    
    /** The businesses listed under a category or under one of its sub-categories. */
    JSONObject businessesByCategory(JSONObject request) throws JSONException {
        JSONObject query = inner(request, "businessCategoryRequest");
        List<JSONObject> found = inCategory(text(query, "categoryID"), "");
        return answer().put("businessCategories", shortList(page(found, query, 0)));
    }
    
    /** The detail of a business. */
    JSONObject businessDetail(JSONObject request) throws JSONException {
        String id = text(inner(request, "detailRequest"), "id");
        return answer().put("business", detail(business(id), null));
    }
    
    /** The branches of a business. */
    JSONObject branches(JSONObject request) throws JSONException {
        JSONArray list = new JSONArray();
        JSONObject business = find(text(inner(request, "branchRequest"), "id"));
        for (JSONObject branch : business == null ? new ArrayList<JSONObject>()
                : objects(business.getJSONArray("branches"))) {
            list.put(new JSONObject().put("branchID", branch.getString("id"))
                    .put("name", branch.getString("name") + ", " + branch.getString("address"))
                    .put("areaCode", branch.getString("areaCode"))
                    .put("number", branch.getString("number")));
        }
        return answer().put("branches", list);
    }
    
    /** The departments of a business. */
    JSONObject departments(JSONObject request) throws JSONException {
        JSONArray list = new JSONArray();
        JSONObject business = find(text(inner(request, "DeptRequest"), "id"));
        for (JSONObject department : business == null ? new ArrayList<JSONObject>()
                : objects(business.getJSONArray("departments"))) {
            list.put(new JSONObject().put("name", department.getString("name"))
                    .put("areaCode", department.getString("areaCode"))
                    .put("number", department.getString("number")));
        }
        return answer().put("Departments", list);
    }
    
    /** The businesses that match a keyword. */
    JSONObject businessesByName(JSONObject request) throws JSONException {
        JSONObject query = inner(request, "searchRequest");
        List<JSONObject> found = matching(text(query, "keyword"), "");
        return answer().put("searchResults", searchList(page(found, query, 0)));
    }
    
    /** The cities of the businesses that match a keyword. */
    JSONObject locationsByKeyword(JSONObject request) throws JSONException {
        String keyword = text(inner(request, "locationsByKeyword"), "keyword");
        return answer().put("locations", cities(matching(keyword, "")));
    }
    
    /** The businesses that match a keyword in a city ("" is every city). */
    JSONObject businessesByKeywordInLocation(JSONObject request) throws JSONException {
        JSONObject query = inner(request, "locationSearchRequest");
        List<JSONObject> found = matching(text(query, "keyword"), text(query, "location"));
        return answer().put("searchResults", searchList(page(found, query, 0)));
    }
    
    /** The businesses of a category in a city ("" is every city). */
    JSONObject businessesOfCategoryInLocation(JSONObject request) throws JSONException {
        JSONObject query = inner(request, "businessLocationCategoryRequest");
        List<JSONObject> found = inCategory(text(query, "categoryID"), text(query, "location"));
        return answer().put("businessCategories", shortList(page(found, query, 0)));
    }
    
    /** The detail of a branch, on its business's detail. */
    JSONObject branchDetail(JSONObject request) throws JSONException {
        String id = text(inner(request, "detailRequest"), "id");
        for (JSONObject business : businesses) {
            for (JSONObject branch : objects(business.getJSONArray("branches"))) {
                if (branch.getString("id").equals(id)) {
                    return answer().put("business", detail(business, branch));
                }
            }
        }
        throw new NoSuchElementException("No branch with id " + id);
    }
    
    /** The marquee advertisement. */
    JSONObject marqueeAd(JSONObject request) throws JSONException {
        JSONObject marquee = data.getJSONObject("marquee");
        return answer().put("adData", new JSONObject().put("adTitle", marquee.getString("title"))
                .put("adLInk", marquee.getString("link")));
    }
    
    /** The About information. */
    JSONObject aboutInfo(JSONObject request) throws JSONException {
        JSONObject about = data.getJSONObject("aboutUs");
        JSONArray socialMedia = new JSONArray()
                .put(new JSONObject().put("title", "Facebook")
                        .put("address", about.getString("facebook")))
                .put(new JSONObject().put("title", "Twitter")
                        .put("address", about.getString("twitter")));
        return answer().put("details", new JSONObject()
                .put("webPageList", about.getJSONArray("web"))
                .put("contactList", about.getJSONArray("phones"))
                .put("faxNumberList", about.getJSONArray("fax")).put("socialMedia", socialMedia)
                .put("legalInfo", about.getString("legal")));
    }
    
    /** The emergency numbers; the app reads each as "title, number". */
    JSONObject emergencyNumbers(JSONObject request) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject entry : objects(data.getJSONArray("emergency"))) {
            list.put(new JSONObject().put("name",
                    entry.getString("title") + ", " + entry.getString("number")));
        }
        return answer().put("emergencyList", list);
    }
    
    /**
     * The ad banner. The request fills one of businessID, maincategoryID, subcategoryID,
     * categoryID or search. A business (or branch) takes its own banner, else one of its
     * categories'; a category takes its own, else its main category's; a search text takes the
     * banner made for that text. Anything else gets the banner that names nothing.
     */
    JSONObject adBanner(JSONObject request) throws JSONException {
        JSONObject query = inner(request, "adBannerRequest");
        JSONObject banner = null;
        if (!text(query, "businessID").isEmpty()) {
            JSONObject business = owner(text(query, "businessID"));
            if (business != null) {
                banner = banner("businessID", business.getString("id"));
                JSONArray ids = business.getJSONArray("categories");
                for (int i = 0; banner == null && i < ids.length(); i++) {
                    banner = categoryBanner(ids.getString(i));
                }
            }
        } else if (!text(query, "maincategoryID").isEmpty()) {
            banner = categoryBanner(text(query, "maincategoryID"));
        } else if (!text(query, "subcategoryID").isEmpty()) {
            banner = categoryBanner(text(query, "subcategoryID"));
        } else if (!text(query, "categoryID").isEmpty()) {
            banner = categoryBanner(text(query, "categoryID"));
        } else if (!text(query, "search").isEmpty()) {
            banner = banner("search", lower(text(query, "search")));
        }
        if (banner == null) {
            for (JSONObject candidate : objects(data.getJSONArray("banners"))) {
                if (!candidate.has("businessID") && !candidate.has("categoryID")
                        && !candidate.has("search")) {
                    banner = candidate;
                }
            }
        }
        return answer().put("addetails", new JSONObject()
                .put("adURL", banner.getString("adURL"))
                .put("adBannerImage", images(banner.getString("image"))));
    }
    
    /** The result object that every answer starts with. */
    static JSONObject answer() {
        return result("0", "Success");
    }
    
    static JSONObject result(String code, String description) {
        try {
            return new JSONObject().put("result", new JSONObject().put("resultCode", code)
                    .put("description", String.valueOf(description)).put("additionalInfo", ""));
        } catch (JSONException e) {
            // put throws only for a null name or a number that is not finite.
            throw new IllegalStateException(e);
        }
    }
    
    private JSONObject detail(JSONObject business, JSONObject branch) throws JSONException {
        JSONObject place = branch == null ? business : branch;
        JSONArray phones = new JSONArray();
        if (branch == null) {
            JSONArray numbers = business.getJSONArray("phones");
            for (int i = 0; i < numbers.length(); i++) {
                phones.put(new JSONObject().put("number", numbers.getString(i)));
            }
        } else {
            phones.put(new JSONObject().put("number",
                    branch.getString("areaCode") + branch.getString("number")));
        }
        return new JSONObject().put("name", place.getString("name"))
                .put("shortAddress", place.getString("city"))
                .put("address", place.getString("address"))
                .put("branchCount", branch == null ? business.getJSONArray("branches").length() : 0)
                .put("departmentCount",
                        branch == null ? business.getJSONArray("departments").length() : 0)
                .put("phones", phones).put("emails", business.getJSONArray("emails"))
                .put("web_address", business.getJSONArray("web"))
                .put("geoCodes", new JSONObject().put("la", place.getDouble("la"))
                        .put("lo", place.getDouble("lo")))
                .put("businessLogo", images(business.getString("logo")))
                .put("additionalDetails", new JSONObject()
                        .put("productDescription", business.getString("description"))
                        .put("productServices", business.getJSONArray("products"))
                        .put("socialMediaLink", new JSONObject()
                                .put("fb", business.getString("facebook"))
                                .put("tw", business.getString("twitter")))
                        .put("adImage", images(business.getString("adImage"))));
    }
    
    private JSONObject images(String name) throws JSONException {
        JSONObject sizes = new JSONObject();
        for (int i = 0; i < SIZE_KEYS.length; i++) {
            sizes.put(SIZE_KEYS[i], imageBase + name + "_" + SIZE_FILES[i] + ".png");
        }
        return sizes;
    }
    
    private static JSONArray categoryList(List<JSONObject> list) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject category : list) {
            out.put(new JSONObject().put("id", category.getString("id"))
                    .put("name", category.getString("name")));
        }
        return out;
    }
    
    private static JSONArray shortList(List<JSONObject> list) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject business : list) {
            out.put(new JSONObject().put("id", business.getString("id"))
                    .put("name", business.getString("name"))
                    .put("shortAddress", business.getString("city")));
        }
        return out;
    }
    
    private JSONArray searchList(List<JSONObject> list) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject business : list) {
            out.put(new JSONObject().put("id", business.getString("id"))
                    .put("name", business.getString("name"))
                    .put("city", business.getString("city"))
                    .put("longAddress", business.getString("address"))
                    .put("businessLogo", images(business.getString("logo"))));
        }
        return out;
    }
    
    private static JSONArray cities(List<JSONObject> list) {
        Set<String> cities = new TreeSet<>();
        for (JSONObject business : list) {
            cities.add(business.optString("city"));
        }
        return new JSONArray(cities);
    }
    
    /** The businesses of a category and of its sub-categories, in one city or in all. */
    private List<JSONObject> inCategory(String categoryId, String location) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject business : businesses) {
            if (inCity(business, location)) {
                for (JSONObject category : categoriesOf(business)) {
                    if (category.getString("id").equals(categoryId) || category.has("parent")
                            && category.getString("parent").equals(categoryId)) {
                        found.add(business);
                        break;
                    }
                }
            }
        }
        return found;
    }
    
    /**
     * The businesses whose name, or the name of one of whose categories (or their main
     * categories), holds the keyword, in one city or in all.
     */
    private List<JSONObject> matching(String keyword, String location) throws JSONException {
        String wanted = lower(keyword.trim());
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject business : businesses) {
            boolean match = lower(business.getString("name")).contains(wanted);
            for (JSONObject category : categoriesOf(business)) {
                match |= lower(category.getString("name")).contains(wanted);
                JSONObject parent = category(category.optString("parent"));
                match |= parent != null && lower(parent.getString("name")).contains(wanted);
            }
            if (match && inCity(business, location)) {
                found.add(business);
            }
        }
        return found;
    }
    
    private List<JSONObject> categoriesOf(JSONObject business) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        JSONArray ids = business.getJSONArray("categories");
        for (int i = 0; i < ids.length(); i++) {
            JSONObject category = category(ids.getString(i));
            if (category != null) {
                list.add(category);
            }
        }
        return list;
    }
    
    private static boolean inCity(JSONObject business, String location) {
        return location.isEmpty() || business.optString("city").equalsIgnoreCase(location.trim());
    }
    
    private JSONObject category(String id) {
        for (JSONObject category : categories) {
            if (category.optString("id").equals(id)) {
                return category;
            }
        }
        return null;
    }
    
    private JSONObject find(String id) {
        for (JSONObject business : businesses) {
            if (business.optString("id").equals(id)) {
                return business;
            }
        }
        return null;
    }
    
    private JSONObject business(String id) {
        JSONObject business = find(id);
        if (business == null) {
            throw new NoSuchElementException("No business with id " + id);
        }
        return business;
    }
    
    /** The business with this id, or the one that has a branch with this id. */
    private JSONObject owner(String id) throws JSONException {
        JSONObject business = find(id);
        for (int i = 0; business == null && i < businesses.size(); i++) {
            for (JSONObject branch : objects(businesses.get(i).getJSONArray("branches"))) {
                if (branch.getString("id").equals(id)) {
                    business = businesses.get(i);
                }
            }
        }
        return business;
    }
    
    private JSONObject banner(String key, String value) throws JSONException {
        for (JSONObject banner : objects(data.getJSONArray("banners"))) {
            if (value.equals(banner.optString(key, null))) {
                return banner;
            }
        }
        return null;
    }
    
    private JSONObject categoryBanner(String categoryId) throws JSONException {
        JSONObject banner = banner("categoryID", categoryId);
        JSONObject category = category(categoryId);
        if (banner == null && category != null && category.has("parent")) {
            banner = banner("categoryID", category.getString("parent"));
        }
        return banner;
    }
    
    /** items[offset - firstOffset, that + limit), with a missing limit meaning all. */
    private static List<JSONObject> page(List<JSONObject> items, JSONObject query,
            int firstOffset) {
        int from = Math.max(0,
                Math.min(items.size(), query.optInt("offset", firstOffset) - firstOffset));
        int limit = Math.max(0, query.optInt("limit", items.size()));
        return items.subList(from, (int) Math.min(items.size(), (long) from + limit));
    }
    
    private static JSONObject inner(JSONObject request, String key) {
        JSONObject inner = request.optJSONObject(key);
        return inner == null ? new JSONObject() : inner;
    }
    
    /** A request value as text: "" when missing, and a whole number without a fraction. */
    private static String text(JSONObject query, String key) {
        Object value = query.opt(key);
        if (value == null || value == JSONObject.NULL) {
            return "";
        }
        if (value instanceof Number
                && ((Number) value).doubleValue() == ((Number) value).longValue()) {
            return Long.toString(((Number) value).longValue());
        }
        return value.toString();
    }
    
    private static String lower(String text) {
        return text.toLowerCase(Locale.ROOT);
    }
    
    private static List<JSONObject> objects(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }
}
