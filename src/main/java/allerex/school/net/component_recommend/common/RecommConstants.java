/*
 * String key constants for the recommend component, kept in one place for reuse by name.
 */
package allerex.school.net.component_recommend.common;

public class RecommConstants {
    public static final String RECOMM_FLAG="recomm_flag";

    public static final String RECOMM_TYPE_FLAG="recomm_type_flag";

    public static final String RECOMM_CALL_ID="recomm_callId";

}
