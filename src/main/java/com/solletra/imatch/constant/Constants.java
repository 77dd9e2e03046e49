/*
 * Collects the app's fixed strings: the backend base address, the media, share-page and API
 * addresses built from it, the paging parameter name, app ids, database name and version, and
 * SharedPreferences keys. The base is read from a system property once, when the class is
 * initialised. Every derived address is a static final concatenation computed at that same moment,
 * so all of them follow that one value and cannot change later in the process. The nested Urls and
 * SharePreferenceFields classes only group names.
 */
package com.solletra.imatch.constant;

/**
 * 常量：后台地址、接口路径、分享链接、SharedPreferences 的键和数据库名。
 * The backend address is a setting: the system property "imatch.backend", this machine's
 * loopback by default. Every other address is built on it.
 */
public class Constants {

    /**
     * The property is read only at class initialisation, so setting it afterwards has no effect.
     * Every path below is appended without a leading slash, so the value must end in "/": a base
     * without the trailing slash would run straight into "api/login". Because this is not a
     * compile-time constant, other classes read it through Constants rather than holding an
     * inlined copy.
     */
    public static final String URL = System.getProperty("imatch.backend", "http://127.0.0.1:8088/");
    /** 图片、上传文件的前缀 */
    public static final String IMGURL = URL + "media/";
    /** 新闻图片的前缀 */
    public static final String NewsURL = IMGURL + "news/";
    /** 分享用的网页 */
    public static final String MatchDetaiURL = URL + "public/match/";
    /**
     * Follows the same pattern as MatchDetaiURL: the base plus a fixed path ending in "/".
     */
    public static final String ActivityDetaiURL = URL + "public/activity/";
    public static final String TEAMINFOURL = URL + "public/team/";
    public static final String SHAREINVITEGAME = URL + "public/dategame/";
    public static final String SHARETEAMDATA = URL + "public/teamdata/";
    /**
     * DataSubFragment loads this address with "?id=" and a league id appended, so league 12 gives
     * URL + "public/rank/?id=12".
     */
    public static final String RankWebURL = URL + "public/rank/";
    public static final String SHARE_DOWNLOAD_URL = URL + "public/download/";

    /** 分页参数名 */
    public static final String PageNoName = "pageNo";

    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    /**
     * Unlike the addresses, dbName and dbVersion are compile-time constants, so classes that use
     * them hold inlined copies and must be recompiled after a change.
     */
    public static final String dbName = "imatch.db";
    public static final int dbVersion = 1;

    /** 接口 */
    public static class Urls {
        /**
         * Each endpoint is the base plus "api/" plus a snake_case path. The server receives the
         * string, not the field name, and several field names differ from their paths in case or
         * spelling.
         */
        public static final String agreeOrRejectTeamBattle = URL + "api/agree_or_reject_team_battle";
        public static final String applyUrl = URL + "api/apply";
        public static final String askForLeaveMatch = URL + "api/ask_for_leave_match";
        public static final String CancelMatch = URL + "api/cancel_match";
        public static final String cancelSignUpMatch = URL + "api/cancel_sign_up_match";
        public static final String challengeMatchHasSignTeams = URL + "api/challenge_match_has_sign_teams";
        public static final String challengeMatchHistory = URL + "api/challenge_match_history";
        public static final String changePasswordUrl = URL + "api/change_password";
        public static final String checkLeagueTeam = URL + "api/check_league_team";
        public static final String CLOSE_DATEMATCH = URL + "api/close_datematch";
        public static final String createActivity = URL + "api/create_activity";
        public static final String CreateInvitationGame = URL + "api/create_invitation_game";
        public static final String createLeagueUrl = URL + "api/create_league";
        public static final String createMatch = URL + "api/create_match";
        public static final String createteam = URL + "api/createteam";
        public static final String DEL_MATCH_INFO = URL + "api/del_match_info";
        public static final String DEL_PARTY = URL + "api/del_party";
        public static final String DELETE_TEAM_PHOTO = URL + "api/delete_team_photo";
        public static final String EDIT_MATCH_SCORE = URL + "api/edit_match_score";
        public static final String EditMatchInfos = URL + "api/edit_match_infos";
        public static final String ensureAttendance = URL + "api/ensure_attendance";
        public static final String FOLLOW_CANCEL = URL + "api/follow_cancel";
        public static final String FOLLOW_PLAYER = URL + "api/follow_player";
        public static final String FOLlOW_TEAM = URL + "api/follow_team";
        public static final String GET_CHECK_PLAYER_LIST = URL + "api/get_check_player_list";
        public static final String GET_COMMENT = URL + "api/get_comment";
        public static final String GET_FANS_LIST = URL + "api/get_fans_list";
        public static final String GET_FORUM_INFO = URL + "api/get_forum_info";
        public static final String GET_FORUM_LIST = URL + "api/get_forum_list";
        public static final String GET_MATCH_DETAIL = URL + "api/get_match_detail";
        public static final String GET_MATCH_INFO = URL + "api/get_match_info";
        public static final String GET_MY_ATTENTION_PlAYER = URL + "api/get_my_attention_player";
        public static final String GET_MY_ATTENTION_TEAM = URL + "api/get_my_attention_team";
        public static final String GET_MY_HISTORY_TEAM = URL + "api/get_my_history_team";
        /**
         * This endpoint is distinct from MY_JOINED_LEAGUE further down, which points at
         * "api/my_joined_league" without the get_ prefix.
         */
        public static final String GET_MY_JOINED_LEAGUE = URL + "api/get_my_joined_league";
        public static final String GET_MY_TEAM_COAST = URL + "api/get_my_team_coast";
        public static final String GET_PLAYER_DETAIL = URL + "api/get_player_detail";
        public static final String GET_PLAYER_LIST = URL + "api/get_player_list";
        public static final String GET_SIGNUP_TEAMS = URL + "api/get_signup_teams";
        public static final String GET_TEAM_ATTENDANCE = URL + "api/get_team_attendance";
        /**
         * This path and GET_TEAM_FINANCE_INFO below are two finance endpoints with different paths
         * and are not interchangeable.
         */
        public static final String GET_TEAM_FIANCE_DETAIL = URL + "api/get_team_fiance_detail";
        public static final String GET_TEAM_FINANCE_INFO = URL + "api/get_team_finance_info";
        public static final String GET_TEAM_HISTORY = URL + "api/get_team_history";
        /**
         * This endpoint is not the same as getTeamInfo further down, which maps to
         * "api/team_info".
         */
        public static final String GET_TEAM_INFO = URL + "api/get_team_info";
        public static final String GET_TEAM_LATEST_MATCHES = URL + "api/get_team_latest_matches";
        public static final String GET_TEAM_LIST = URL + "api/get_team_list";
        public static final String GET_TEAM_PHOTO = URL + "api/get_team_photo";
        public static final String GET_TEAM_PLAYER = URL + "api/get_team_player";
        public static final String GET_USER_COMMENT = URL + "api/get_user_comment";
        public static final String GET_USER_DETAIL = URL + "api/get_user_detail";
        public static final String GET_USER_HISTORY = URL + "api/get_user_history";
        public static final String GET_USER_INFO = URL + "api/get_user_info";
        public static final String GET_USER_INVITATION = URL + "api/get_user_invitation";
        public static final String GET_USER_MATCH_DETAIL = URL + "api/get_user_match_detail";
        public static final String GET_USER_PUBLIC = URL + "api/get_user_public";
        public static final String getAttendanceStatus = URL + "api/get_attendance_status";
        public static final String GetChallengeList = URL + "api/get_challenge_list";
        public static final String getCityUrl = URL + "api/get_city";
        public static final String GetInvitationGameDetail = URL + "api/get_invitation_game_detail";
        public static final String getInviteMessageUrl = URL + "api/get_invite_message";
        public static final String getLeagueApplyList = URL + "api/get_league_apply_list";
        /**
         * LeagueRuleFragment sends a GET here with the league id as its only path parameter and
         * tag 1055, and parses the reply as GetLeagueInfoBean.
         */
        public static final String getLeagueInfoUrl = URL + "api/get_league_info";
        public static final String getLegueTeams = URL + "api/get_legue_teams";
        /**
         * This is one of several attendance endpoints, alongside ensureAttendance,
         * getAttendanceStatus and GET_TEAM_ATTENDANCE, and each has its own path.
         */
        public static final String GetMatchAttendace = URL + "api/get_match_attendace";
        public static final String getMyCheckPlayerMatches = URL + "api/get_my_check_player_matches";
        public static final String getMyCreatedteam = URL + "api/get_my_createdteam";
        public static final String getProvincesUrl = URL + "api/get_provinces";
        public static final String getSystemMessageUrl = URL + "api/get_system_message";
        /**
         * Maps to "api/team_info", not "api/get_team_info"; see GET_TEAM_INFO above.
         */
        public static final String getTeamInfo = URL + "api/team_info";
        public static final String getUserSchedules = URL + "api/get_user_schedules";
        public static final String getValidateCodeUrl = URL + "api/get_validate_code";
        public static final String HAS_NEW_APPLYER = URL + "api/has_new_applyer";
        public static final String hasNewMessage = URL + "api/has_new_message";
        public static final String homeDatas = URL + "api/home_datas";
        public static final String IS_FOLLOW = URL + "api/is_follow";
        public static final String IS_JOIN = URL + "api/is_join";
        public static final String JOIN_DATEMATCH = URL + "api/join_datematch";
        public static final String joinLeagueUrl = URL + "api/join_league";
        public static final String joinTeam = URL + "api/join_team";
        public static final String KICKOFF_PLAYER = URL + "api/kickoff_player";
        public static final String LEAGUE_MAX_ROUND = URL + "api/league_max_round";
        public static final String leaguesDetailListUrl = URL + "api/leagues_detail_list";
        public static final String LEAVE_UP = URL + "api/leave_up";
        public static final String loginOut = URL + "api/login_out";
        public static final String loginUrl = URL + "api/login";
        public static final String matchNewsUrl = URL + "api/match_news";
        public static final String matchPlansUrl = URL + "api/match_plans";
        public static final String matchResultInfos = URL + "api/match_result_infos";
        public static final String matchTopNewsUrl = URL + "api/match_top_news";
        /**
         * Batch deletion and single deletion (messageDelUrl, next) are separate endpoints.
         */
        public static final String messageBatchDeleteUrl = URL + "api/message_batch_delete";
        public static final String messageDelUrl = URL + "api/message_del";
        public static final String MY_JOINED_LEAGUE = URL + "api/my_joined_league";
        public static final String myLeagues = URL + "api/my_leagues";
        public static final String POST_CANCEL_FAVOR = URL + "api/post_cancel_favor";
        public static final String POST_COMMENT = URL + "api/post_comment";
        public static final String POST_DEL_COMMENT = URL + "api/post_del_comment";
        public static final String POST_DELETE_CIRCLE = URL + "api/post_delete_circle";
        public static final String POST_DISBAND_TEAM = URL + "api/post_disband_team";
        public static final String POST_FAVOR = URL + "api/post_favor";
        public static final String POST_HOME_TEAM = URL + "api/post_home_team";
        public static final String POST_MATCH_SCORE = URL + "api/post_match_score";
        public static final String POST_PLAYER_INFO = URL + "api/post_player_info";
        public static final String POST_TEAM_COAST = URL + "api/post_team_coast";
        public static final String POST_TEAM_INCOME = URL + "api/post_team_income";
        public static final String POST_TEAM_PHOTO = URL + "api/post_team_photo";
        public static final String POST_USER_CERTIFY = URL + "api/post_user_certify";
        public static final String POST_USER_INFO = URL + "api/post_user_info";
        public static final String registerUrl = URL + "api/register";
        public static final String RejectFirstLine = URL + "api/reject_first_line";
        public static final String responseBattle = URL + "api/response_battle";
        /**
         * This is one of the date-match endpoints, with JOIN_DATEMATCH and CLOSE_DATEMATCH, each
         * on its own path.
         */
        public static final String SEARCH_DATEMATCH = URL + "api/search_datematch";
        public static final String SendSaySay = URL + "api/send_say_say";
        public static final String SET_INDEX = URL + "api/set_index";
        public static final String setAllHasRead = URL + "api/set_all_has_read";
        public static final String setChallengeFighter = URL + "api/set_challenge_fighter";
        public static final String setFirstLine = URL + "api/set_first_line";
        public static final String setHasReadUrl = URL + "api/set_has_read";
        public static final String signUpMatch = URL + "api/sign_up_match";
        public static final String SponsorInviteTeam = URL + "api/sponsor_invite_team";
        public static final String sponsorStartMatch = URL + "api/sponsor_start_match";
        public static final String StartAdvertiseImg = URL + "api/start_advertise_img";
        public static final String suggestUrl = URL + "api/suggest";
        public static final String TEAM_APPLY_UPDATE = URL + "api/team_apply_update";
        public static final String TEAM_HIDE_PHONE = URL + "api/team_hide_phone";
        public static final String TEAM_INVITE = URL + "api/team_invite";
        public static final String TEAM_MATCH_PLAYER = URL + "api/team_match_player";
        public static final String UPDATE_TEAMINFO = URL + "api/update_teaminfo";
    }

    /** SharedPreferences 的键 */
    public static class SharePreferenceFields {
        /**
         * Each value is the on-disk key in the file SharePreferenceUtils writes. Renaming a field
         * is harmless, but changing its string makes data saved under the old key unreachable.
         */
        public static final String hasUsedThisApp = "hasUsedThisApp";
        public static final String isLastLoginned = "isLastLoginned";
        public static final String isLogining = "isLogining";
        public static final String lastCacheClearTime = "lastCacheClearTime";
        /**
         * lastInputPassword and lastLoginedPassword are separate keys, as are the two user-name
         * keys, so reading one never returns the value written under the other.
         */
        public static final String lastInputPassword = "lastInputPassword";
        public static final String lastInputUserName = "lastInputUserName";
        public static final String lastLoginedPassword = "lastLoginedPassword";
        public static final String lastLoginedUserName = "lastLoginedUserName";
        public static final String nickName = "nickName";
        public static final String phoneNo = "phoneNo";
        public static final String playerId = "playerId";
        public static final String realName = "realName";
        public static final String role = "role";
        /**
         * sessionId and userToken are separate keys, so clearing both takes a remove call on each.
         */
        public static final String sessionId = "sessionId";
        public static final String userHeaderImg = "userHeaderImg";
        public static final String userId = "userId";
        public static final String userTeamName = "userTeamName";
        public static final String userToken = "userToken";
    }
}
