package androidx.databinding;

/**
 * The data-binding mapper that the data-binding build step would write: it hands the layouts of
 * this app to their binding classes.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        // Layouts of the UI base library resolve through that library's own mapper.
        addMapper(new com.baijiayun.liveuibase.DataBinderMapperImpl());
    }
}
