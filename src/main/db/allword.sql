-- Text seed of the word database the app ships as the asset data/allword.db.
-- The build turns it into that file (sqlite3 data/allword.db < allword.sql); Splash copies it to
-- storage and WordDatabase opens it read-only, but only at 2,332,672 bytes or more (see the end).
-- Tables and columns are those the code's SQL reads: word_tbl (WordDatabase.getAllWordsForLesson,
-- PopupSearchActivity) and lesson_tbl (DataLoadTask messages 2 and 3). word_tbl.lesson holds the
-- lesson name that ResourceUtils.getLessonName gives ("Bài <n>"); cls is the class number.
PRAGMA page_size = 4096;
PRAGMA auto_vacuum = NONE;

CREATE TABLE lesson_tbl (
    cls INTEGER NOT NULL,
    lesson INTEGER NOT NULL,
    name TEXT,
    img TEXT,
    total_word INTEGER DEFAULT 0,
    num_correct INTEGER DEFAULT 0,
    complete_percent INTEGER DEFAULT 0,
    PRIMARY KEY (cls, lesson)
);

CREATE TABLE word_tbl (
    id INTEGER PRIMARY KEY,
    word TEXT NOT NULL,
    pro TEXT,
    type TEXT,
    meaning TEXT NOT NULL,
    mp3 TEXT,
    num_correct INTEGER DEFAULT 0,
    example_en TEXT,
    example_vi TEXT,
    lesson TEXT,
    cls INTEGER NOT NULL
);

INSERT INTO lesson_tbl VALUES (6, 1, 'Bài 1 - My friends', '6_1.jpg', 4, 0, 0);
INSERT INTO lesson_tbl VALUES (6, 2, 'Bài 2 - My house', '6_2.jpg', 4, 0, 0);
INSERT INTO lesson_tbl VALUES (7, 1, 'Bài 1 - My hobbies', '7_1.jpg', 3, 0, 0);
INSERT INTO lesson_tbl VALUES (7, 2, 'Bài 2 - Health', '7_2.jpg', 3, 0, 0);
-- Class 13 is the picture class: its pack holds image_word/<word>.jpg, which its word list and the
-- picture game (the game menu's sixth row, on only for class 13) show.
INSERT INTO lesson_tbl VALUES (13, 1, 'Bài 1 - Food', '13_1.jpg', 4, 0, 0);

INSERT INTO word_tbl VALUES (1, 'friend', '/frend/', 'n', 'bạn bè', 'friend.mp3', 0, 'She is my best friend.', 'Cô ấy là bạn thân nhất của tôi.', 'Bài 1', 6);
INSERT INTO word_tbl VALUES (2, 'kind', '/kaɪnd/', 'adj', 'tốt bụng', 'kind.mp3', 0, 'He is kind to everyone.', 'Anh ấy tốt bụng với mọi người.', 'Bài 1', 6);
INSERT INTO word_tbl VALUES (3, 'funny', '/ˈfʌni/', 'adj', 'vui tính', 'funny.mp3', 0, 'My brother is very funny.', 'Anh trai tôi rất vui tính.', 'Bài 1', 6);
INSERT INTO word_tbl VALUES (4, 'share', '/ʃeə/', 'v', 'chia sẻ', 'share.mp3', 0, 'We share our books.', 'Chúng tôi chia sẻ sách.', 'Bài 1', 6);
INSERT INTO word_tbl VALUES (5, 'kitchen', '/ˈkɪtʃɪn/', 'n', 'nhà bếp', 'kitchen.mp3', 0, 'Mum is in the kitchen.', 'Mẹ đang ở trong bếp.', 'Bài 2', 6);
INSERT INTO word_tbl VALUES (6, 'bedroom', '/ˈbedruːm/', 'n', 'phòng ngủ', 'bedroom.mp3', 0, 'My bedroom is small.', 'Phòng ngủ của tôi nhỏ.', 'Bài 2', 6);
INSERT INTO word_tbl VALUES (7, 'sofa', '/ˈsəʊfə/', 'n', 'ghế sô pha', 'sofa.mp3', 0, 'The cat sleeps on the sofa.', 'Con mèo ngủ trên ghế sô pha.', 'Bài 2', 6);
INSERT INTO word_tbl VALUES (8, 'messy', '/ˈmesi/', 'adj', 'bừa bộn', 'messy.mp3', 0, 'His room is messy.', 'Phòng của cậu ấy bừa bộn.', 'Bài 2', 6);
INSERT INTO word_tbl VALUES (9, 'hobby', '/ˈhɒbi/', 'n', 'sở thích', 'hobby.mp3', 0, 'My hobby is reading.', 'Sở thích của tôi là đọc sách.', 'Bài 1', 7);
INSERT INTO word_tbl VALUES (10, 'collect', '/kəˈlekt/', 'v', 'sưu tầm', 'collect.mp3', 0, 'I collect stamps.', 'Tôi sưu tầm tem.', 'Bài 1', 7);
INSERT INTO word_tbl VALUES (11, 'garden', '/ˈɡɑːdn/', 'v', 'làm vườn', 'garden.mp3', 0, 'They garden at weekends.', 'Họ làm vườn vào cuối tuần.', 'Bài 1', 7);
INSERT INTO word_tbl VALUES (12, 'healthy', '/ˈhelθi/', 'adj', 'khỏe mạnh', 'healthy.mp3', 0, 'Eat fruit to stay healthy.', 'Ăn trái cây để khỏe mạnh.', 'Bài 2', 7);
INSERT INTO word_tbl VALUES (13, 'flu', '/fluː/', 'n', 'bệnh cúm', 'flu.mp3', 0, 'She has the flu.', 'Cô ấy bị cúm.', 'Bài 2', 7);
INSERT INTO word_tbl VALUES (14, 'exercise', '/ˈeksəsaɪz/', 'v', 'tập thể dục', 'exercise.mp3', 0, 'I exercise every morning.', 'Tôi tập thể dục mỗi sáng.', 'Bài 2', 7);
INSERT INTO word_tbl VALUES (15, 'apple', '/ˈæpl/', 'n', 'quả táo', 'apple.mp3', 0, 'I eat an apple every day.', 'Tôi ăn một quả táo mỗi ngày.', 'Bài 1', 13);
INSERT INTO word_tbl VALUES (16, 'banana', '/bəˈnɑːnə/', 'n', 'quả chuối', 'banana.mp3', 0, 'Monkeys like bananas.', 'Khỉ thích chuối.', 'Bài 1', 13);
INSERT INTO word_tbl VALUES (17, 'carrot', '/ˈkærət/', 'n', 'củ cà rốt', 'carrot.mp3', 0, 'Rabbits eat carrots.', 'Thỏ ăn cà rốt.', 'Bài 1', 13);
INSERT INTO word_tbl VALUES (18, 'ice cream', '/ˌaɪs ˈkriːm/', 'n', 'kem', 'ice_cream.mp3', 0, 'We have ice cream after lunch.', 'Chúng tôi ăn kem sau bữa trưa.', 'Bài 1', 13);

-- Size: WordDatabase refuses a file under 2,332,672 bytes. Filling a scratch table and dropping it
-- leaves its pages on the free list (auto_vacuum is off), so the file keeps that size with only
-- the two tables above in it.
CREATE TABLE size_fill (data BLOB);
INSERT INTO size_fill VALUES (zeroblob(2400000));
DROP TABLE size_fill;
